/*
 * Screen where the user exchanges a number of privileges. On data load it fetches the available
 * privilege count and tips, stores the count in a field and shows it. As the user types, the
 * watcher compares the typed number with that count: above it, the balance label turns into a red
 * warning and the submit view is disabled. Submitting hides the keyboard, sends the typed text,
 * toasts the server message and fetches the count again.
 */
package com.valtetix.client.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.manager.InputTextManager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson

class ExchangeGoldActivity : AppActivity(), TextWatcher {
    private val moneyView by lazy { findViewById<AppCompatEditText>(R.id.et_login_password) }
    private val useView by lazy { findViewById<AppCompatTextView>(R.id.tv_use_balance) }
    private val commitView by lazy { findViewById<AppCompatTextView>(R.id.tv_immediate_withdraw) }
    private val tipsView by lazy { findViewById<AppCompatTextView>(R.id.tv_tips) }

    /**
     * Stays null until the info request succeeds, or if the response has no privilege. While it is
     * null, onTextChanged stops before changing the button state.
     */
    private var privilege: Int? = null
    override fun getLayoutId(): Int {

        return R.layout.exchange_gold_activity

    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init();

        setOnClickListener(R.id.tv_immediate_withdraw)


        commitView?.apply {
            InputTextManager.with(this@ExchangeGoldActivity).addView(moneyView).setMain(this).build()
        }




        // Registers this activity as the watcher, so onTextChanged runs on every edit of the
        // amount field.
        moneyView?.addTextChangedListener(this)
    }

    override fun initData() {
        userPrivilegeInfo()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_immediate_withdraw -> {
                hideKeyboard(currentFocus)
                withdrawApply()
            }
            else -> {
            }
        }
    }

    /**
     * 用户特权信息
     */
    private fun userPrivilegeInfo() {
        Rest.api().userPrivilegeInfo().continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d("onSuccess: ${Gson().toJson(data)}")
                privilege = data?.privilege
                tipsView?.text = data?.tips
                // The value is put into the string before String.format runs, so a missing
                // privilege shows as "null".
                useView?.text = String.format("可兑换特权 ${data?.privilege}")

            }
        })
    }

    /**
     * 特权兑换提交
     */
    private fun withdrawApply() {

        val map = mutableMapOf<String, Any>()
        // Sends the raw field text, not the parsed number. No range check is made here, so the
        // only guard is the submit view being disabled by onTextChanged.
        map["privilege"] = moneyView?.text.toString()
        Rest.api().userPrivilegeExchange(map).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                toast(data?.msg)
                // Fetches again so that privilege and the label show the balance left after the
                // exchange.
                userPrivilegeInfo()
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty input restores the balance text only; the text colour and the button state from
        // the last comparison stay as they were.
        if (TextUtils.isEmpty(s)) {
            useView?.apply {
                text = String.format("可兑换特权 ${privilege} 个")
            }
            return
        }
        // Text that does not parse, such as ".", returns here and changes nothing.
        val input = s.toString().toDoubleOrNull() ?: return

        // Example: with privilege 5, typing "6" shows the warning and disables submit, while "5"
        // or "4.5" enables it again.
        if (input > (privilege ?: return)) {
            useView?.apply {
                text = String.format("输入数量超过特权个数")
            }
            useView?.apply {
                setTextColor(ContextCompat.getColor(this@ExchangeGoldActivity.context, R.color.color_F5222D))
            }

            commitView?.apply { isSelected = false }
            commitView?.apply { isEnabled = false }
        } else {
            useView?.apply {
                text = String.format("可兑换特权 ${privilege} 个")
            }
            useView?.apply {
                setTextColor(ContextCompat.getColor(this@ExchangeGoldActivity.context, R.color.color_99000000))
            }
            commitView?.apply { isEnabled = true }
            commitView?.apply { isSelected = true }
        }

    }

    override fun afterTextChanged(s: Editable?) {

    }

}
