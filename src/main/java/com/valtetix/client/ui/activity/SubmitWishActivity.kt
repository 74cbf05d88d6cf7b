/*
 * Lets the user submit a wish made of a product link and a reference price. On load, wishInfo puts
 * the description into tv_desc and keeps the rule list in rules, which the right toolbar button
 * later shows in a dialog. Pressing commit checks that both inputs are non-empty. userRealApply
 * then posts them and closes the page on success, while a failure only shows the server's error
 * message so the user can edit and resend.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ToastUtils
import com.hjq.base.ext.util.listConvertString
import com.orhanobut.dialogplus.DialogPlus
import com.valtetix.client.R

//许愿页面
class SubmitWishActivity : AppActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SubmitWishActivity::class.java))
        }
    }

    private val tv_desc: AppCompatTextView? by lazy {
        findViewById(R.id.tv_desc)
    }
    private val tv_commit: AppCompatTextView? by lazy {
        findViewById(R.id.tv_commit)
    }
    private val et_input_name: AppCompatEditText? by lazy {
        findViewById(R.id.et_input_name)
    }
    private val et_input_card: AppCompatEditText? by lazy {
        findViewById(R.id.et_input_card)
    }

    /**
     * Null until wishInfo succeeds, and set to null again if that response carries no rules, so
     * the rules dialog depends on a successful load.
     */
    private var rules: List<String>? = null
    override fun getLayoutId(): Int = R.layout.submit_wish_activity

    override fun initView() {
        setOnClickListener(
            R.id.tv_commit
        )
    }

    override fun onRightClick(view: View) {
        // Skips the dialog when no rules are loaded yet, for example if the button is pressed
        // before wishInfo has answered.
        if (ListUtils.listIsEmpty(rules)) return
        // The button handler is empty, so this dialog only displays the rules joined into one
        // text.
        DialogsUtil.showOneButtonDialog2(
            context, "活动规则", listConvertString(
                rules
            ), "立即领取", true, { _: DialogPlus?, _: View? -> })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // Checks run in field order and stop at the first empty field with its own toast;
            // TextUtils.isEmpty rejects only length zero, so input of just spaces passes.
            R.id.tv_commit -> {
                // 校验商品链接与参考价后提交许愿

                if (TextUtils.isEmpty(et_input_name?.text.toString())) {
                    ToastUtils.showToast(context, "请输入商品链接")
                    return
                }
                if (TextUtils.isEmpty(et_input_card?.text.toString())) {
                    ToastUtils.showToast(context, "请输入参考价")
                    return
                }
                userRealApply()
            }
            else -> {}
        }
    }

    override fun initData() {
        wishInfo()
    }


    // 获取许愿说明与活动规则
    private fun wishInfo() {
        Rest.api().wishInfo().continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                rules = data?.rules
                data?.run {
                    tv_desc?.text = tips

                }

            }
        })

    }


    // 提交许愿，成功后关闭页面
    private fun userRealApply() {
        val params = HashMap<String, Any>()
        // Both values are sent as the raw typed strings, untrimmed; the price is not parsed as a
        // number before sending.
        params["product_url"] = et_input_name?.text.toString()
        params["sku_price"] = et_input_card?.text.toString()

        Rest.api().wishSubmit(params).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                toast(data?.msg)
                finish()
            }

            // A failed submit leaves the page open with the inputs kept, so the user can correct
            // them and tap commit again.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }
}
