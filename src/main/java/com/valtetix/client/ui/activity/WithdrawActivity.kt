/*
 * Runs a balance withdrawal screen. On start it loads the balance, tips, service rate and real
 * name from the server, and keeps the balance and rate in fields. Edits to the amount field use
 * the stored rate to show a fee preview. Submitting posts the amount. On success it shows a toast
 * and reloads the screen data. On an error it opens a dialog picked by popup_type, and one of
 * these dialogs can start an auth-sign request that opens WeChat, a browser page or a further
 * dialog. Until the first load returns, the balance is a single space and the rate is zero, so the
 * fee line stays hidden.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.WithdrawApplyBean
import com.valtetix.client.manager.InputTextManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.PDialog
import com.google.gson.Gson
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visible
import com.hjq.base.ext.view.visibleOrGone

/**
 *    desc   : 提现
 */
class WithdrawActivity : AppActivity(), TextWatcher {
    /**
     * Holds the balance from the latest withdrawHome result, and the "all" button copies this text
     * into the amount field. If it is tapped before any data arrives, the field gets a single
     * space.
     */
    private var balanceStr = " "
    /**
     * Fee multiplier from the server. While it is zero or below, onTextChanged never shows the fee
     * line; for example, a rate of 0.01 and an amount of 250 give "2.50".
     */
    private var serviceRate = 0.0

    companion object {

        /**
         * Starts the screen with a plain intent and no extras, since all content comes from
         * withdrawHome.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.withdraw_activity
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init()
        // Both ids are sent to onClick below.
        setOnClickListener(R.id.tv_all_withdrawal, R.id.tv_immediate_withdraw)
        // The commit view is set as the main view of an InputTextManager that also gets the amount
        // field. If the view is not found, this setup is skipped.
        commitView?.let {
            InputTextManager.with(this)
                .addView(moneyView)
                .setMain(it)
                .build()
        }

        // The activity is its own TextWatcher, so each edit of the amount reaches onTextChanged.
        moneyView?.addTextChangedListener(this)
    }

    override fun initData() {

        withdrawHome()
    }

    /**
     * Lazy lookups run on first access, which is after the layout is set. The results are
     * nullable, which is why every use goes through a safe call.
     */
    private val moneyView by lazy { findViewById<AppCompatEditText>(R.id.et_money) }

    private val commitView by lazy { findViewById<AppCompatTextView>(R.id.tv_immediate_withdraw) }

    private val tipsView by lazy { findViewById<AppCompatTextView>(R.id.tv_tips) }

    private val tv_service_rate by lazy { findViewById<AppCompatTextView>(R.id.tv_service_rate) }

    private val tv_phone by lazy { findViewById<AppCompatTextView>(R.id.tv_phone) }

    private val tv_name by lazy { findViewById<AppCompatTextView>(R.id.tv_name) }

    private val line by lazy { findViewById<AppCompatTextView>(R.id.line) }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_all_withdrawal -> {
                // setText fires onTextChanged, so the fee preview also updates for the full
                // balance.
                moneyView?.setText(balanceStr)
            }
            R.id.tv_immediate_withdraw -> {
                hideKeyboard(currentFocus)
                withdrawApply()
            }
        }
    }

    /**
     * Loads the screen data with type 1. It runs once from initData and again after each
     * successful withdrawal, so the balance and hint stay current.
     */
    private fun withdrawHome() {
        val map = mutableMapOf<String, Any>()
        map["type"] = 1
        Rest.api().withdrawHome(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // A null result leaves the previous balance, rate and texts as they were.
                data?.let {
                    balanceStr = it.balance
                    tipsView?.text = it.tips
                    moneyView?.hint = "可提现余额 ${it.balance}"
                    serviceRate = it.service_rate
                    tv_name?.text = it.real_name
                    // The name, phone and divider views share one condition based on whether
                    // real_name is empty, so they always change together.
                    tv_name?.visibleOrGone(TextUtils.isEmpty(it.real_name))
                    tv_phone?.visibleOrGone(TextUtils.isEmpty(it.real_name))
                    line?.visibleOrGone(TextUtils.isEmpty(it.real_name))
                }
            }
        })
    }

    private fun withdrawApply() {
        val map = mutableMapOf<String, Any>()
        // The amount is sent as the field's raw text, with no parsing or range check here.
        map["money"] = moneyView?.text.toString()
        map["type"] = 1
        Rest.api().withdrawApply(map).continueWith(object : RestContinuation<WithdrawApplyBean>() {
            override fun onSuccess(data: WithdrawApplyBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    // An error_code above zero leads to the dialog branches. Any other value takes
                    // the success path below, and a popup_type other than 4, 2 or 8 shows nothing.
                    if (it.error_code!! > 0) {
                        // Uses the joined desc_list when the list is non-empty, and desc_string
                        // otherwise.
                        val desValue =
                            if (ListUtils.listIsEmpty(it.desc_list)) it.desc_string else listConvertString(
                                it.desc_list
                            )
                        // Customer dialog with a QR image. Its click handler is empty, so any
                        // button only does what the dialog itself does.
                        if (data.popup_type == 4) {
                            DialogsUtil.showCustomerDialog(
                                context, it.title, desValue, it.qr_image, it.bottom_desc
                            ) { dialog, view ->

                            }
                        }
                        // Single-button dialog: OK redirects in-app to data.path and then
                        // dismisses.
                        if (data.popup_type == 2) {
                            DialogsUtil.showOneButtonDialog(
                                context, it.title, desValue, it.ok_text, false
                            ) { dialog, view ->
                                if (view.id == R.id.tv_ok_text) {
                                    AppRedirectManager(context, data.path).inAppRedirect()
                                    dialog.dismiss()
                                }
                            }

                        }
                        // Two-button dialog: the left button only dismisses, while the right
                        // button dismisses and then starts the auth-sign request.
                        if (data.popup_type == 8) {
                            val dialog1 =
                                PDialog.getDoubleBtnDialog(context, object :
                                    PDialog.OnClickDoubleBtnListener() {
                                    override fun onClickLeftBtn(dialog: PDialog?) {
                                        dialog?.dismiss()

                                    }

                                    override fun onClickRightBtn(dialog: PDialog?) {
                                        dialog?.dismiss()

                                        // Inside this callback, data is the auth-sign CommonBean,
                                        // which shadows the withdrawal result, so path, title and
                                        // desc below come from the auth-sign response.
                                        Rest.api().authsign().continueWith(object :
                                            RestContinuation<CommonBean>() {
                                            override fun onSuccess(data: CommonBean?, msg: String?) {
                                                if (data != null)
                                                    if (data.error_code == 0) {
                                                        // mobile_type 1 opens auth_url through WeChat. Case
                                                        // 2 and every other value open the same URL in
                                                        // BrowserActivity.
                                                        when (data.mobile_type) {
                                                            1 -> {
                                                                ThirdAppNavigator.startWechatApp(
                                                                    data.auth_url
                                                                )
                                                            }
                                                            2 -> {
                                                                BrowserActivity.start(
                                                                    context,
                                                                    data.auth_url,
                                                                )
                                                            }
                                                            else -> {
                                                                BrowserActivity.start(
                                                                    context,
                                                                    data.auth_url,
                                                                )
                                                            }
                                                        }

                                                    }


                                                // This is checked apart from the success branch and,
                                                // like it, skips a null result.
                                                if (data != null && data.error_code > 0) {
                                                    // popup_type 2 shows a single-button dialog that
                                                    // dismisses and redirects to the auth-sign path;
                                                    // type 3 is handled next.
                                                    if (data.popup_type == 2) {
                                                        PDialog.getSingleBtnDialog(context, object : PDialog.OnClickSingleBtnListener() {
                                                            override fun onClickSingleBtn(dialog: PDialog?) {
                                                                dialog?.dismiss()
                                                                AppRedirectManager(context, data.path).inAppRedirect()
                                                            }
                                                        }, data.title, data.desc, data.ok_text).show()
                                                    }
                                                    // Two-button version: cancel only dismisses, and
                                                    // confirm dismisses and redirects.
                                                    if (data.popup_type == 3) {
                                                        PDialog.getDoubleBtnDialog(context,
                                                            object : PDialog.OnClickDoubleBtnListener() {
                                                                override fun onClickLeftBtn(dialog: PDialog?) {
                                                                    dialog?.dismiss()

                                                                }

                                                                override fun onClickRightBtn(dialog: PDialog?) {
                                                                    dialog?.dismiss()
                                                                    AppRedirectManager(context, data.path).inAppRedirect()
                                                                }
                                                            }, data.title, data.desc, data.cancel_text, data.ok_text).show()
                                                    }

                                                }
                                            }
                                        })
                                    }
                                }, it.title, desValue, it.cancel_text, it.ok_text, it.bottom_desc, it.ext_desc
                                )
                            // The bottom text is recolored and made clickable before show. Its
                            // redirect uses bottom_path from the withdrawal result, not from the
                            // auth-sign response.
                            dialog1.bottomDescView.setTextColor(ContextCompat.getColor(context, R.color.color_F5222D))
                            dialog1.bottomDescView.setOnClickListener {
                                dialog1?.dismiss()
                                AppRedirectManager(context, data.bottom_path).inAppRedirect()
                            }
                            dialog1.show()

                        }
                    } else {
                        // Reloading after a success refreshes the balance, the hint and the rate.
                        toast(it.msg)
                        withdrawHome()
                    }
                }
            }


            // A failed request only shows the error message and leaves the screen data as it is.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

    /**
     * Required by TextWatcher; nothing happens before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * For non-empty text with a positive rate, the fee is the amount times the rate, formatted to
     * two decimals; text that is not a number counts as 0. For example, "100" at 0.006 gives
     * "0.60". If the rate is zero, non-empty text leaves the fee line as it was, and empty text
     * hides it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (!s.isNullOrEmpty()) {
            if (serviceRate > 0) {
                val rateText = String.format("%.2f", (s.toString().toDoubleOrNull() ?: 0.0) * serviceRate)
                tv_service_rate?.text =
                    "提现手续费${rateText}元，支付宝提现或补全实名后微信提现均可免手续费"
                tv_service_rate?.visible()
            }

        } else {
            tv_service_rate?.gone()
        }
    }

    /**
     * Required by TextWatcher; the preview is fully handled in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {
    }
}
