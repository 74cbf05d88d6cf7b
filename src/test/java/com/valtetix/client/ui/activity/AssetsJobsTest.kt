/*
 * Drives the coin record, privilege-card record and growth table screens as a signed-in user,
 * following each screen into the one it starts. open builds a fully set-up activity from either a
 * given intent or a plain one for the class. rows reads the item count of the shared
 * rv_status_list, and toast waits for a toast and returns its text. Each chained screen is built
 * from the intent that the previous activity recorded as started.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Records of coins and privilege cards, redeeming cards, the growth table and the cash bonus. */
class AssetsJobsTest : AppTestCase() {

    /**
     * setup takes the activity through create, start and resume, so its views exist and its first
     * loads are under way when it is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * Every screen here uses the same list id, so one helper counts rows on each of them; the
     * non-null assertion throws if the screen has not set an adapter yet.
     */
    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv_status_list).adapter!!.itemCount

    private fun toast(): String {
        // Returns as soon as any toast has been recorded, and then reads the latest one.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    @Test
    fun coinRecordLeadsToCashBonusWhereOneIsExchanged() {
        signIn()
        val record = open(GoldDetailListActivity::class.java)
        waitFor { rows(record) > 0 }
        assertEquals("10", record.findViewById<TextView>(R.id.tv_gold_count).text.toString())
        record.findViewById<TextView>(R.id.tv_exchange_red).performClick()
        val bonus = open(CashBonusActivity::class.java, shadowOf(record).nextStartedActivity)
        // Three bonus options must be listed before the first one is tapped.
        waitFor { rows(bonus) == 3 }
        val list = bonus.findViewById<RecyclerView>(R.id.rv_status_list)
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // step getChildAt(0) would be null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        assertEquals("已兑换 11.50unit 1", toast())
    }

    @Test
    fun privilegeCardsAreRedeemedUpToTheAvailableCount() {
        signIn()
        val record = open(PrivilegeDetailListActivity::class.java)
        waitFor { rows(record) > 0 }
        record.findViewById<TextView>(R.id.tv_withdraw_btn).performClick()
        val exchange = open(ExchangeGoldActivity::class.java, shadowOf(record).nextStartedActivity)
        val use = exchange.findViewById<TextView>(R.id.tv_use_balance)
        // Waits until the available count reads 5. Entering 6 then replaces that text with the
        // over-limit message, while 2 is within the limit and the commit succeeds.
        waitFor { use.text.toString() == "可兑换特权 5" }
        val count = exchange.findViewById<EditText>(R.id.et_login_password)
        val commit = exchange.findViewById<TextView>(R.id.tv_immediate_withdraw)
        count.setText("6")
        assertEquals("输入数量超过特权个数", use.text.toString())
        count.setText("2")
        commit.performClick()
        assertEquals("操作成功", toast())
    }

    @Test
    fun gradeTableShowsTheRules() {
        signIn()
        val grade = open(GradeRecordListActivity::class.java)
        waitFor { rows(grade) == 2 }
        assertEquals("top_title 1", grade.findViewById<TextView>(R.id.tv_top_title).text.toString())
    }
}
