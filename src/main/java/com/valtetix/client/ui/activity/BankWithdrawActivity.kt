/*
 * Runs a bank-card withdrawal screen: it loads a summary from the server, pre-fills the form, and
 * submits a withdrawal request. initData calls withdrawHome, which fills the views and sets
 * province and city. onClick handles picking the region, filling in the full balance, and
 * submitting. userApply reads the same views plus province and city. After a successful submission
 * it calls withdrawHome again, so the form and balance reload. The balance is carried between
 * these steps in et_money's tag.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.WithdrawApplyBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.dialog.AddressDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.base.ext.util.listConvertString

class BankWithdrawActivity : AppActivity() {

    companion object {
        /**
         * Starts the screen with no extras, because everything it shows comes from withdrawHome.
         */
        fun start(context: Context) {
            val intent =  Intent(context, BankWithdrawActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up by id on first access and then reused.
     */
    private val et_real_name by lazy { findViewById<AppCompatEditText>(R.id.et_real_name) }
    private val et_bank_card_no by lazy { findViewById<AppCompatEditText>(R.id.et_bank_card_no) }
    private val et_area by lazy { findViewById<AppCompatTextView>(R.id.et_area) }
    private val tipsView by lazy { findViewById<AppCompatTextView>(R.id.tips) }
    private val et_money by lazy { findViewById<AppCompatEditText>(R.id.et_money) }

    /**
     * province and city are the values userApply sends. They come from the server pre-fill or from
     * the address dialog. area is set only by the dialog.
     */
    private var province = ""
    private var city = ""
    private var area = ""

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        setOnClickListener(R.id.et_area,R.id.tv_btn_title,R.id.tv_all_withdrawal)
    }

    override fun initData() {
        withdrawHome()
    }

    private fun withdrawHome() {
        // userApply sends the same type value.
        val map = hashMapOf<String, Any>("type" to 3)
        Rest.api().withdrawHome(map).continueWith(object : RestContinuation<CommonBean>(){
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    tipsView?.text = it.tips
                    // The hint shows the balance as text, while the tag keeps the value itself so
                    // the full-withdrawal button can copy it into the field.
                    et_money?.hint = "可提现余额 ${it.balance}"
                    et_money?.tag = it.balance
                    et_real_name?.setText(it.real_name)
                    // Once is_sign is 1, the account name is locked to the server value. Any
                    // other value leaves it editable.
                    et_real_name?.isEnabled = it.is_sign == 0
                    if (it.is_sign == 1) {
                        et_real_name?.isFocusable = false
                        et_real_name?.isEnabled = false
                    }
                    et_bank_card_no?.setText(it.bank_card_no)
                    // The pre-filled label joins province and city with no separator, but the
                    // dialog label uses spaces. For example, "A" and "B" become "AB" here but "A B
                    // " from the dialog when area is empty, so the first dialog pick never matches
                    // and is always applied.
                    et_area?.text = "${it.bank_card_province}${it.bank_card_city}"
                    province = it.bank_card_province
                    city = it.bank_card_city
                }
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id) {
            R.id.et_area -> {
                AddressDialog.Builder(this)
                    .setIgnoreArea()
                    .setListener(object : AddressDialog.OnListener{
                        override fun onSelected(
                            dialog: BaseDialog?,
                            province: String,
                            city: String,
                            area: String
                        ) {
                            et_area?.let {
                                val addressAdapt = String.format("${province} ${city} ${area}")
                                // Choosing the same place again leaves the label and the stored
                                // fields unchanged.
                                if (it.text.toString() != addressAdapt) {
                                    this@BankWithdrawActivity.province = province
                                    this@BankWithdrawActivity.city = city
                                    this@BankWithdrawActivity.area = area
                                    it.text = addressAdapt
                                }
                            }
                        }
                    }).show()
            }
            R.id.tv_all_withdrawal -> {
                // The tag stays null until withdrawHome succeeds with data, so until then this
                // button does nothing.
                if (et_money?.tag==null) return
                et_money?.setText(et_money?.tag.toString())
            }
            R.id.tv_btn_title -> {
                // Checks run in order: name, card number, region, amount. Only emptiness is
                // checked, and the first empty field shows its prompt and stops the submission.
                if (TextUtils.isEmpty(et_real_name?.text.toString())) {
                    toast("请输入银行账户名")
                    return
                }
                if (TextUtils.isEmpty(et_bank_card_no?.text.toString())) {
                    toast("请输入银行卡号")
                    return
                }
                if (TextUtils.isEmpty(et_area?.text.toString())) {
                    toast("请选择开户行归属地")
                    return
                }
                if (TextUtils.isEmpty(et_money?.text.toString())) {
                    toast("请输入提现金额")
                    return
                }
                // The keyboard is hidden before the request is sent.
                hideKeyboard(currentFocus)
                userApply()
            }
            else -> {}
        }

    }

    private fun userApply() {
        val map = hashMapOf<String, Any>("type" to 3)
        // The amount is sent exactly as typed, with no numeric parsing here.
        map["money"] = et_money?.text.toString()
        map["real_name"] = et_real_name?.text.toString()
        map["bank_card_no"] = et_bank_card_no?.text.toString()
        map["bank_card_province"] = province
        map["bank_card_city"] = city
        Rest.api().withdrawApply(map).continueWith(object : RestContinuation<WithdrawApplyBean>(){
            override fun onSuccess(data: WithdrawApplyBean?, msg: String?) {
                // A null body counts as success. Any error_code above zero is a refusal that shows
                // a popup, and zero or below is success.
                if (data != null && data.error_code > 0) {
                    // Popup type 4 shows a dialog with a QR image, and its click callback does
                    // nothing. Type 2 is handled below. Any other type shows nothing.
                    if (data.popup_type == 4) {
                        DialogsUtil.showCustomerDialog(this@BankWithdrawActivity.context,data.title,listConvertString(data.desc_list), data.qr_image,data.bottom_desc) { dialog, v ->

                        }
                    }
                    if (data.popup_type == 2) {
                        // Only the OK button reacts: it follows the server-given path and then
                        // closes the dialog.
                        DialogsUtil.showOneButtonDialog(this@BankWithdrawActivity.context,data.title,listConvertString(data.desc_list),data.ok_text,false) {dialog, v ->
                            if (v.id == R.id.tv_ok_text) {
                                AppRedirectManager(this@BankWithdrawActivity.context,data.path).inAppRedirect()
                                dialog.dismiss()
                            }
                        }
                    }
                } else {
                    // After success the summary is reloaded, so the balance hint and tag reflect
                    // the new amount.
                    toast(data?.msg)
                    withdrawHome()
                }
            }

            // Transport or server failure only shows the error text; the form is not reloaded.
            override fun onFailed(response: Response<*>?) {
               toast(response?.errmsg)
            }
        })
    }

    override fun getLayoutId(): Int =  R.layout.bank_withdraw_activity
}
