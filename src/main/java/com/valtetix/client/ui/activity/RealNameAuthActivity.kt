/*
 * Screen for submitting an ID-card name and number for real-name verification. initData fetches
 * the current status with userRealInfo, pre-fills any stored name and number, and sets the commit
 * button by state. A commit click checks that both fields are non-empty and then posts them with
 * userRealApply. On success it toasts the server message, broadcasts a refresh_order_detail event
 * and finishes; on failure it toasts the error and stays open.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class RealNameAuthActivity : AppActivity() {

    private val tv_desc: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_desc)
    }
    private val tv_commit: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_commit)
    }
    private val et_input_name: AppCompatEditText? by lazy {
        findViewById<AppCompatEditText>(R.id.et_input_name)
    }
    private val et_input_card: AppCompatEditText? by lazy {
        findViewById<AppCompatEditText>(R.id.et_input_card)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RealNameAuthActivity::class.java))
        }
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        setOnClickListener(R.id.tv_commit)
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view.id == R.id.tv_commit) {
            // Fields are checked in order, so with both empty only the name prompt is toasted and
            // no request is sent.
            if (TextUtils.isEmpty(et_input_name?.text.toString())) {
                ToastUtils.showToast(context, "请输入身份证姓名")
                return
            }
            if (TextUtils.isEmpty(et_input_card?.text.toString())) {
                ToastUtils.showToast(context, "请输入身份证号码")
                return
            }
            userRealApply()
        }
    }

    override fun initData() {
        userRealInfo()
    }

    private fun userRealInfo() {
        Rest.api().userRealInfo().continueWith(object : RestContinuation<CommonBean?>() {

            override fun onSuccess(data: CommonBean?, msg: String?) {
                data?.let {
                    tv_desc?.text = it.tips
                    // Stored values overwrite the inputs only when non-empty, so an empty or null
                    // value from the server leaves the field's current text.
                    if (!TextUtils.isEmpty(it.card_name)) {
                        et_input_name?.setText(it.card_name)
                    }
                    if (!TextUtils.isEmpty(it.card_id)) {
                        et_input_card?.setText(it.card_id)
                    }
                    // State 1 relabels, disables and restyles the button; state 0 sets the submit
                    // label and active background; any other state leaves the layout's defaults.
                    if (it.state == 1) {
                        tv_commit?.text = "已提交"
                        tv_commit?.isEnabled = false
                        tv_commit?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                    }
                    if (it.state == 0) {
                        tv_commit?.text = "提交"
                        tv_commit?.setBackgroundResource(R.drawable.shape_fa541c_100)
                    }
                }
            }
        })
    }

    private fun userRealApply() {
        // Keys card_name and card_id carry the current input text as strings.
        val params = HashMap<String, Any>()
        params["card_name"] = et_input_name?.text.toString()
        params["card_id"] = et_input_card?.text.toString()
        Rest.api().userRealApply(params).continueWith(object : RestContinuation<CommonBean?>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                toast(data?.msg)
                // Posts true on the refresh_order_detail key so any observer of that key can
                // reload before this screen closes.
                LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                finish()
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.real_name_auth_activity
    }
}
