package com.valtetix.client.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppTestCase
import com.valtetix.client.R
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.ui.fragment.FxOrderListFragment
import com.valtetix.client.ui.fragment.FxSearchListFragment
import com.hjq.umeng.Global
import com.hjq.widget.view.ClearEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class FxSearchTest : AppTestCase() {
    private val app = RuntimeEnvironment.getApplication()

    private fun list(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rv_status_list)

    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun searchesAPlatformAndJumpsToItsApp() {
        signIn()
        FxSearchActivity.start(app, 0)
        val activity = Robolectric.buildActivity(FxSearchActivity::class.java, started()).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it is FxSearchListFragment } }
        val page = activity.supportFragmentManager.fragments.first { it is FxSearchListFragment }
        waitFor { (list(page).adapter?.itemCount ?: 0) > 0 }

        activity.findViewById<ClearEditText>(R.id.et_search_keyword).setText("耳机")
        activity.findViewById<TextView>(R.id.tv_search_btn).performClick()
        assertEquals("耳机", Global.instance().keyword)
        waitFor { list(page).findViewHolderForAdapterPosition(0) != null }
        val row = list(page).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("title 1", row.findViewById<TextView>(R.id.shopName).text.toString().trim())

        // fanxianJump answers error_code 0: the redirecting dialog (Taobao opens from it after 2 s).
        row.performClick()
        waitFor { activity.window.decorView.findViewById<TextView>(R.id.tv_bottom_text) != null }
        assertEquals("left 1 right 1", activity.window.decorView.findViewById<TextView>(R.id.tv_bottom_text).text.toString())
    }

    @Test
    fun ordersListedByType() {
        signIn()
        FxOrderActivity.start(app, 0)
        val activity = Robolectric.buildActivity(FxOrderActivity::class.java, started()).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it is FxOrderListFragment } }
        val page = activity.supportFragmentManager.fragments.first { it is FxOrderListFragment }
        waitFor { list(page).findViewHolderForAdapterPosition(0) != null }
        val row = list(page).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("title 1", row.findViewById<TextView>(R.id.tv_product_title).text.toString())
    }

    @Test
    fun helpSearchNeedsSignIn() {
        AccountManager.setSignState(false)
        FxHelpActivity.start(app, 3)
        val activity = Robolectric.buildActivity(FxHelpActivity::class.java, started()).setup().get()
        activity.findViewById<android.view.View>(R.id.cl_search_fanxian).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)

        signIn()
        activity.findViewById<android.view.View>(R.id.cl_search_fanxian).performClick()
        val search = started()
        assertEquals(FxSearchActivity::class.java.name, search.component!!.className)
        assertEquals(1, search.getIntExtra(FxSearchActivity.INTENT_KEY_IN_PLATFORM_ID, -1))
    }
}
