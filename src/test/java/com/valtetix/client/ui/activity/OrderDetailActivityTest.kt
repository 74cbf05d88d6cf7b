package com.valtetix.client.ui.activity

import android.view.View
import android.widget.TextView
import com.valtetix.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class OrderDetailActivityTest : ScreenTestCase() {

    private fun detail(): OrderDetailActivity {
        signIn()
        OrderDetailActivity.start(app, 1)
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_state_info).text == "state_info 1" }
        return activity
    }

    /** Pay proof: refused without a screenshot; with one uploaded, screenshot, shop name, order id and price reach orderpayproof. */
    @Test
    fun payProofUploadsTheScreenshotWithTheOrderInfo() {
        val activity = detail()
        val submit = activity.findViewById<View>(R.id.submitCheckCreateInfo)
        submit.performClick()
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast())

        val media = pickPicture(activity.findViewById(R.id.createInfoRecyclerView), "pay.png")
        waitFor { media.cutPath.orEmpty().startsWith("/image/mx/payProof/") }
        activity.findViewById<TextView>(R.id.shop_name).text = "小店"
        activity.findViewById<TextView>(R.id.order_id_value).text = "P123"
        activity.findViewById<TextView>(R.id.order_price_value).text = "9.90"
        submit.performClick()
        waitFor { submit.visibility == View.GONE } // reloaded: the pay step is under review (the success toast falls in ToastUtils.s throttle)
        assertEquals("P123", activity.findViewById<TextView>(R.id.order_id_value).text.toString())
    }

    /** Cancel: the reason picked in the dialog reaches orderCancel and the order shows as cancelled. */
    @Test
    fun cancelWithAReason() {
        val activity = detail()
        activity.findViewById<View>(R.id.tv_close_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val reasons = dialog.findViewById<android.view.ViewGroup>(R.id.ll_select_list)
        assertEquals("价格变了", (reasons.getChildAt(1) as TextView).text)
        reasons.getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.tv_select_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" }
        waitFor { activity.findViewById<TextView>(R.id.tv_state_info).text == "已取消" }
    }
}
