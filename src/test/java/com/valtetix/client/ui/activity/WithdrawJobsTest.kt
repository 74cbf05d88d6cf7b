/*
 * Exercises the withdrawal screens end to end: the channel list, the default withdrawal form, and
 * the Alipay and bank card forms. Each form test goes through loaded, which signs in, builds the
 * activity and waits until the amount field's hint shows the withdrawable balance, the sign that
 * the screen's data has arrived. Results are read from toasts, that hint, the fee line, popups on
 * the decor view and the activities each screen starts; the intent checks keep the first intent
 * found, because Robolectric's nextStartedActivity removes each intent it returns.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Choosing a channel and withdrawing the balance to the default channel, Alipay or a bank card. */
class WithdrawJobsTest : ScreenTestCase() {

    /**
     * Waits for any toast and returns its text; it does not clear the latest one, so a toast
     * already on record satisfies the wait.
     */
    private fun toast(): String {
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    private fun <T : Activity> loaded(cls: Class<T>): T {
        signIn()
        val activity = Robolectric.buildActivity(cls).setup().get()
        // The hint reads "可提现余额 " followed by the balance; the withdrawal test takes the number
        // after the space.
        waitFor { activity.findViewById<EditText>(R.id.et_money).hint?.startsWith("可提现余额 ") == true }
        return activity
    }

    @Test
    fun choosingAChannelOpensItOrAsksToSignFirst() {
        signIn()
        val choose = Robolectric.buildActivity(ChooseWithdrawTypeActivity::class.java).setup().get()
        val rows = choose.findViewById<RecyclerView>(R.id.rv_status_list)
        // Seven channel rows are expected from the server's answer before any row is clicked.
        waitFor { rows.adapter!!.itemCount == 7 }
        // A measure and layout pass at 1000 by 3000 pixels is forced so that the rows exist as
        // child views before getChildAt reads them.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        rows.getChildAt(0).performClick()
        // The first channel starts WithdrawActivity at once, with no dialog in between.
        assertEquals(WithdrawActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)
        // can_withdraw 2 with popup 8: signing through authsign, whose auth_url opens in the browser
        rows.getChildAt(1).performClick()
        // The right button of the dialog that the second row opens leads on to signing.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.rightBtn).performClick()
        var next: Intent? = null
        // The elvis keeps the first intent found, since each nextStartedActivity call removes it
        // from the queue.
        waitFor { next = next ?: shadowOf(choose).nextStartedActivity; next != null }
        assertEquals(BrowserActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun withdrawingShowsTheFeeAndTakesTheAmountOffTheBalanceOnceADay() {
        val activity = loaded(WithdrawActivity::class.java)
        val money = activity.findViewById<EditText>(R.id.et_money)
        // Kept as BigDecimal so the expected hint keeps its scale: subtract keeps the larger
        // scale, so 100.00 minus 10 gives 90.00, not 90.
        val balance = money.hint.toString().substringAfter(" ").toBigDecimal()
        money.setText("10")
        // The fee line follows the typed amount without a server call; for 10 the expected fee is
        // 0.10.
        assertEquals("提现手续费0.10元，支付宝提现或补全实名后微信提现均可免手续费", activity.findViewById<TextView>(R.id.tv_service_rate).text.toString())
        activity.findViewById<TextView>(R.id.tv_immediate_withdraw).performClick()
        assertEquals("msg 1", toast())
        // The hint drops by exactly the amount, 10, with the fee not taken off the balance as
        // well.
        waitFor { money.hint == "可提现余额 ${balance - 10.toBigDecimal()}" }
        // A second one the same day is refused with the server's popup, whose button leads on.
        activity.findViewById<TextView>(R.id.tv_immediate_withdraw).performClick()
        val decor = activity.window.decorView
        // The popup's views do not exist until the server refuses, so the lookup on the decor view
        // is null-safe while polling.
        waitFor { decor.findViewById<TextView>(R.id.tv_ok_text)?.text == "去赚金币" }
        assertEquals("今日已提现", decor.findViewById<TextView>(R.id.tv_title).text.toString())
        decor.findViewById<TextView>(R.id.tv_ok_text).performClick()
        assertEquals(BrowseProductActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The refused second withdrawal leaves the balance as the first one left it.
        assertEquals("可提现余额 ${balance - 10.toBigDecimal()}", money.hint)
    }

    @Test
    fun aLoneDecimalPointShowsNoFee() {
        val activity = loaded(WithdrawActivity::class.java)
        // A lone point is not yet a number; the fee line shows 0.00 rather than failing.
        activity.findViewById<EditText>(R.id.et_money).setText(".")
        assertEquals("提现手续费0.00元，支付宝提现或补全实名后微信提现均可免手续费", activity.findViewById<TextView>(R.id.tv_service_rate).text.toString())
    }

    @Test
    fun alipayWithdrawalNeedsTheAccount() {
        val activity = loaded(AlipayWithdrawActivity::class.java)
        // Name and amount are filled first, so the missing account is the check that fails.
        activity.findViewById<EditText>(R.id.et_real_name).setText("张三")
        activity.findViewById<EditText>(R.id.et_money).setText("10")
        activity.findViewById<TextView>(R.id.tv_btn_title).performClick()
        assertEquals("请输入手机号或邮箱", toast())
        activity.findViewById<EditText>(R.id.et_alipay_account).setText("zhangsan@example.com")
        activity.findViewById<TextView>(R.id.tv_btn_title).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "msg 1" }
    }

    @Test
    fun bankCardNeedsTheRegionAndIsKept() {
        val activity = loaded(BankWithdrawActivity::class.java)
        activity.findViewById<EditText>(R.id.et_real_name).setText("张三")
        activity.findViewById<EditText>(R.id.et_bank_card_no).setText("6222000000000000")
        activity.findViewById<TextView>(R.id.tv_all_withdrawal).performClick()
        // Name and card are filled and the all-withdrawal button pressed, so the missing region is
        // the check that the toast names.
        activity.findViewById<TextView>(R.id.tv_btn_title).performClick()
        assertEquals("请选择开户行归属地", toast())
        val area = activity.findViewById<TextView>(R.id.et_area)
        area.performClick()
        val regions = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_address_list)
        // The first row is looked up again on each click, as the region list changes after the
        // first pick; the two picks give the province and city the comment below refers to.
        repeat(2) { regions.getChildAt(0).performClick() }
        val picked = area.text.toString()
        activity.findViewById<TextView>(R.id.tv_btn_title).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "msg 1" }
        // Reloaded after the withdrawal: the card and its province and city as the backend keeps them.
        waitFor { area.text.toString() == picked.replace(" ", "") }
        assertEquals("6222000000000000", activity.findViewById<EditText>(R.id.et_bank_card_no).text.toString())
    }
}
