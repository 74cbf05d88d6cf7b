/*
 * Shows a withdrawal form with name, account and amount fields, prefills it from a withdraw-home
 * request, and submits it as a withdraw-apply request. initData loads the home data, which stores
 * the withdrawable balance as the tag of the amount field so the withdraw-all button can copy it
 * later. The submit button checks that all three fields are filled, then calls userApply. A
 * successful response with a positive error_code picks a dialog by popup_type, and one of those
 * dialogs can start a further authsign request. Any other successful response shows its message
 * and reloads the home data.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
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
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.PDialog
import com.google.gson.Gson
import com.hjq.base.ext.util.listConvertString

/**
 * The layout supplies every view looked up here and every id wired in initView.
 */
class AlipayWithdrawActivity: AppActivity() {
    companion object{
        /**
         * Launches the screen with a plain intent and no extras.
         */
        fun start(context: Context) {
            val activityScreen = Intent(context, AlipayWithdrawActivity::class.java)
            context.startActivity(activityScreen)
        }
    }

    /**
     * The views are looked up lazily on first use, so they must not be read before the layout is
     * set.
     */
    private val et_real_name:AppCompatEditText? by lazy { findViewById(R.id.et_real_name) }
    private val et_alipay_account:AppCompatEditText? by lazy { findViewById(R.id.et_alipay_account) }
    private val et_money:AppCompatEditText? by lazy { findViewById(R.id.et_money) }
    private val tipsView:AppCompatTextView? by lazy { findViewById(R.id.tips) }

    override fun getLayoutId(): Int {
        return R.layout.alipay_withdraw_activity;
    }



    override fun initView() {

        statusBarConfig
            .statusBarDarkFont(true)
            .init()

        // All three clicks go to onClick, but only tv_btn_title and tv_all_withdrawal have
        // branches there, so a click on et_area does nothing.
        setOnClickListener(R.id.et_area, R.id.tv_btn_title,R.id.tv_all_withdrawal)
    }

    override fun initData() {
       withdrawHome()
    }

    /**
     * Both the initial load and the refresh after a successful apply use this request, and both
     * send type 2.
     */
    private fun withdrawHome() {
        val obj: MutableMap<String, Any> = HashMap()
        obj["type"] = 2
        Rest.api().withdrawHome(obj).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(result: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(result))
                // The early return leaves the form blank and the balance tag unset, so
                // withdraw-all then does nothing.
                if (result == null) return
                tipsView?.text = result?.tips
                et_money?.hint = "可提现余额 ${result?.balance}"
                // The tag keeps the raw balance so withdraw-all can fill the field with exactly
                // the shown value. For example, a balance of 12.5 gives the text "12.5".
                et_money?.tag = result?.balance

                // When is_sign is 1, the real-name field is locked. The setText call below still
                // fills it, because code can change a disabled field's text.
                if (result?.is_sign == 1) {
                    et_real_name?.isFocusable = false
                    et_real_name?.isEnabled = false
                }

                et_real_name?.setText(result?.real_name)
                et_alipay_account?.setText(result?.alipay_account)
            }

        })
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {

            R.id.tv_all_withdrawal -> {
                // With no tag (home data not loaded), the click is ignored.
                if (et_money?.tag == null) return else et_money?.setText(et_money?.tag.toString())
            }

            R.id.tv_btn_title -> {
                // The checks run in field order, and only the first empty field gets a toast.
                if (TextUtils.isEmpty(et_real_name?.text.toString())) {
                    toast("请输入绑定银行卡的姓名")
                    return
                }
                if (TextUtils.isEmpty(et_alipay_account?.text.toString())) {
                    toast("请输入手机号或邮箱")
                    return
                }
                if (TextUtils.isEmpty(et_money?.text.toString())) {
                    toast("请输入提现金额")
                    return
                }
                // The keyboard is hidden before the request so it does not cover the result dialog
                // or toast.
                hideKeyboard(currentFocus)
                userApply()
            }
        }
    }


    /**
     * The amount is sent as the raw field text, not as a number.
     */
    private fun userApply() {
        val obj: MutableMap<String, Any> = HashMap()
        obj["type"] = 2
        obj["money"] = et_money?.text.toString()
        obj["real_name"] = et_real_name?.text.toString()
        obj["alipay_account"] = et_alipay_account?.text.toString()

        Rest.api().withdrawApply(obj).continueWith(object : RestContinuation<WithdrawApplyBean>() {
            // Transport or server failures only show errmsg and leave the form as it is.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }

            override fun onSuccess(result: WithdrawApplyBean?, msg: String?) {
               // A positive error_code leads to a popup. A null result or an error_code of 0 or
               // less takes the else branch.
               if (result != null && result.error_code > 0) {
                   // The popup_type checks are separate ifs, so a type other than 4, 2 or 8 shows
                   // nothing at all.
                   if(result?.popup_type == 4){
                       // The click handler passed here is empty, so the dialog handles its own
                       // closing.
                       DialogsUtil.showCustomerDialog(
                           context,
                           result?.title,
                           listConvertString(result?.desc_list),
                           result?.qr_image,
                           result?.bottom_desc,
                           {  dialog, view ->

                           }
                       )

                   }
                   if(result?.popup_type == 2){
                       DialogsUtil.showOneButtonDialog(
                           context,
                           result?.title,
                           listConvertString(result?.desc_list),
                           result?.ok_text,
                           false,
                           {
                               dialog, view ->
                               when (view.id) {
                                   R.id.tv_ok_text ->{
                                       // Only tv_ok_text does anything: it opens result.path
                                       // through AppRedirectManager and then closes the dialog.
                                       AppRedirectManager(context,result!!.path).inAppRedirect()
                                       dialog?.dismiss()
                                   }
                               }

                           }
                       )

                   }

                   if(result?.popup_type == 8){
                       // This is a two-button dialog. The left button only closes it, and the
                       // right button also starts the authsign request.
                       val pDialog: PDialog = PDialog.getDoubleBtnDialog(
                           context,
                           object : PDialog.OnClickDoubleBtnListener() {
                               override fun onClickLeftBtn(dialog: PDialog?) {
                                   if (dialog != null) {
                                       dialog.dismiss()
                                   }
                               }

                               override fun onClickRightBtn(dialog: PDialog?) {
                                   if (dialog != null) {
                                       dialog.dismiss()
                                   }

                                   // 请求授权签约
                                   Rest.api().authsign().continueWith(object : RestContinuation<CommonBean>() {
                                       // When error_code is 0, mobile_type picks the target for
                                       // auth_url. Type 1 opens it with ThirdAppNavigator, and
                                       // type 2 and any other value open BrowserActivity.
                                       override fun onSuccess(result: CommonBean?, msg: String?) {
                                           if (result?.error_code == 0) {
                                               when (result?.mobile_type) {
                                                   1 -> {
                                                       ThirdAppNavigator.startWechatApp(result?.auth_url)
                                                   }
                                                   2 -> BrowserActivity.start(context,result?.auth_url)
                                                   else -> BrowserActivity.start(context,result?.auth_url)
                                               }

                                           }
                                           // The elvis default of 0 means a null result counts as
                                           // no error, so no follow-up dialog appears.
                                           if ((result?.error_code ?: 0) > 0) {
                                               if (result?.popup_type == 2) {
                                                   // popup_type 2 shows a one-button dialog whose
                                                   // button closes it and redirects to path.
                                                   PDialog.getSingleBtnDialog(
                                                       context,
                                                       object : PDialog.OnClickSingleBtnListener() {
                                                           override fun onClickSingleBtn(dialog: PDialog?) {
                                                               if (dialog != null) {
                                                                   dialog.dismiss()
                                                               }
                                                               AppRedirectManager(context, result!!.path).inAppRedirect()
                                                           }
                                                       },
                                                       result?.title, result?.desc, result?.ok_text
                                                   ).show()

                                               }

                                               // popup_type 3 offers cancel or confirm, and only
                                               // confirm redirects to path.
                                               if (result?.popup_type == 3) {
                                                   PDialog.getDoubleBtnDialog(
                                                       context,
                                                       object : PDialog.OnClickDoubleBtnListener() {
                                                           override fun onClickLeftBtn(dialog: PDialog?) {
                                                               if (dialog != null) {
                                                                   dialog.dismiss()
                                                               }
                                                           }

                                                           override fun onClickRightBtn(dialog: PDialog?) {
                                                               if (dialog != null) {
                                                                   dialog.dismiss()
                                                               }
                                                               AppRedirectManager(context, result!!.path).inAppRedirect()
                                                           }
                                                       },
                                                       result?.title,
                                                       result?.desc,
                                                       result?.cancel_text,
                                                       result?.ok_text
                                                   ).show()
                                               }
                                           }
                                       }
                                   })


                               }
                           },
                           result?.title,
                           listConvertString(result?.desc_list),
                           result?.cancel_text,
                           result?.ok_text,
                           result?.bottom_desc,
                           result?.ext_desc
                       )
                       // The bottom description is set up after the dialog is built, so
                       // bottomDescView must already exist when getDoubleBtnDialog returns.
                       pDialog.bottomDescView.setTextColor(ContextCompat.getColor(context, R.color.color_F5222D));
                       // A tap on the bottom text closes the dialog and redirects to bottom_path,
                       // not path.
                       pDialog.bottomDescView.setOnClickListener {
                           pDialog?.dismiss()
                           AppRedirectManager(context, result!!.bottom_path).inAppRedirect()
                       }
                       pDialog.show()
                   }
               } else {
                   // This is the success path. It shows the server message and reloads the home
                   // data, so the balance hint and tag reflect the withdrawal.
                   toast(result?.msg)
                   withdrawHome()
               }
            }

        })

    }
}
