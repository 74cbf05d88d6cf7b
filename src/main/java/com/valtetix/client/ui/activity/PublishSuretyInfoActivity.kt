/*
 * Screen that shows surety information and submits a surety application after a confirm dialog.
 * initData fetches the info with suretyInfo, keeps it in mSuretyInfo, and fills the description,
 * both text fields and the commit button from it. A commit click builds a one-button dialog from
 * the cached btn_info. That dialog's OK button sends suretyApply, and the screen finishes when
 * that request succeeds.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.SuretyInfo
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil

class PublishSuretyInfoActivity : AppActivity() {

    /**
     * Set only by a successful suretyInfo response with non-null data; until then a commit click
     * does nothing.
     */
    private var mSuretyInfo: SuretyInfo? = null

    private val tv_desc: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_desc)
    }
    private val tv_commit: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.tv_commit)
    }
    private val et_input_name: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.et_input_name)
    }
    private val et_input_card: AppCompatTextView? by lazy {
        findViewById<AppCompatTextView>(R.id.et_input_card)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PublishSuretyInfoActivity::class.java))
        }
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        setOnClickListener(R.id.tv_commit)
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view.id == R.id.tv_commit) {
            // If the info has not loaded or has no btn_info, the click is ignored; the dialog's
            // title, text and button label all come from btn_info.
            mSuretyInfo?.let {
                it.btn_info?.apply {
                    DialogsUtil.showOneButtonDialog(
                        context,
                        title,
                        desc,
                        ok_text,
                        false
                    ) { dialog, dView ->
                        when (dView.id) {
                            // Only the OK button sends the application, and the dialog is
                            // dismissed right after the request starts, without waiting for its
                            // result.
                            R.id.tv_ok_text -> {
                                userRealApply()
                                dialog.dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        userRealInfo()
    }

    private fun userRealInfo() {
        Rest.api().suretyInfo().continueWith(object : RestContinuation<SuretyInfo?>() {
            override fun onSuccess(data: SuretyInfo?, msg: String?) {
                data?.let {
                    mSuretyInfo = it
                    // Title and tips are joined with a newline, so title "A" and tips "B" show as
                    // two lines; a null part prints as "null".
                    tv_desc?.text = "${it.tips_title}\n${it.tips}"
                    et_input_name?.text = it.need_point
                    et_input_card?.text = it.point
                    it.btn_info?.let {
                        // State 20 relabels and disables the button and gives it the
                        // shape_d8d8d8_100 background; states other than 20 and 10 leave the
                        // button as the layout set it.
                        if (it.state == 20) {
                            tv_commit?.text = "已提交"
                            tv_commit?.isEnabled = false
                            tv_commit?.setBackgroundResource(R.drawable.shape_d8d8d8_100)
                        }

                        if (it.state == 10) {
                            tv_commit?.text = "提交"
                            tv_commit?.setBackgroundResource(R.drawable.shape_fa541c_100)
                        }
                    }
                }
            }
        })
    }

    private fun userRealApply() {

        Rest.api().suretyApply().continueWith(object : RestContinuation<CommonBean?>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                toast(data?.msg)
                // The screen closes only on success; a failure just toasts the error and leaves it
                // open for another try.
                finish()
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_surety_info_activity
    }
}
