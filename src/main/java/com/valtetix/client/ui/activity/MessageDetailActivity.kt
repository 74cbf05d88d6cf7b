package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.AppCompatTextView

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.MessageDetail
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson

import java.util.HashMap

/**
 * Shows one message, identified by the type and msg_id extras that start() puts in the intent.
 */
class MessageDetailActivity : AppActivity(){
    companion object {
        const val INTENT_KEY_TYPE = "type"
        const val INTENT_KEY_MSG_ID = "msg_id"

        @CheckNet
        @Log
        fun start(context: Context, type: String, msg_id: Int) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_TYPE, type)
            intent.putExtra(INTENT_KEY_MSG_ID, msg_id)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK because there is no existing task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tv_title : AppCompatTextView? by lazy { findViewById(R.id.tv_title) }
    private val created_at : AppCompatTextView? by lazy { findViewById(R.id.created_at) }
    private val desc : AppCompatTextView? by lazy { findViewById(R.id.desc) }

    override fun getLayoutId(): Int {
        return R.layout.message_detail_activity
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init()
    }

    override fun initData() {
        messageDetail()
    }

    private fun messageDetail(){

        val params = HashMap<String, Any>()
        // toString() turns a missing type extra into the text "null" instead of leaving the value
        // null.
        params["type"] = getString(INTENT_KEY_TYPE).toString()
        // The request keys match the intent extra keys.
        params["msg_id"] = getInt(INTENT_KEY_MSG_ID)

        Rest.api().messageDetail(params).continueWith(object : RestContinuation<MessageDetail>() {
            override fun onSuccess(
                data: MessageDetail?,
                msg: String?
            ) {
                // There is no onFinished or failure handling here, so on error the fields keep
                // their layout defaults.
                LatteLogger.d(Gson().toJson(data))
                tv_title?.text = data?.title
                created_at?.text = data?.created_at
                desc?.text = data?.desc
            }
        })
    }
}
