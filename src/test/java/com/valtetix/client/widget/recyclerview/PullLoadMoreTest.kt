/*
 * Tests for the pull-to-stretch helper and the load-more wrapper adapter. The first builds a real
 * activity with a 3-row list whose adapter reports each attached row to PullHelper, then starts a
 * pull and records which item view the listener is told to resize. The second wraps an empty
 * adapter in LoadMoreAdapter set to pull mode and asks it for a footer row directly.
 */
package com.valtetix.client.widget.recyclerview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.widget.recyclerview.footer.LoadMoreAdapter
import com.valtetix.client.widget.recyclerview.footer.PullLoadMoreViewHolder
import com.valtetix.client.widget.recyclerview.footer.TriggerMode
import com.valtetix.client.widget.recyclerview.pull.Direction
import com.valtetix.client.widget.recyclerview.pull.PullHelper
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PullLoadMoreTest {

    @Test
    fun pullStretchesTheHeadItemNotTheLastAttached() {
        // The list needs a real window, because attach callbacks and laid-out holders exist only
        // after it is shown.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var stretched: View? = null
        val helper = PullHelper(Direction.DOWN, object : PullHelper.OnPullActionListener {
            override fun onSizeChanged(itemView: View, currentSize: Int, actionSize: Int) { stretched = itemView }
            override fun onAction() {}
            override fun onPullStart() {}
        })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(activity)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 3
                // PullHelper learns about rows only through this hook, so it hears of rows 0, 1
                // and 2 in turn. The assertion shows it stretches the head row rather than the
                // last one reported.
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = helper.onViewAttachedToWindow(holder)
            }
        }
        activity.setContentView(list)
        // Idling runs the layout pass that attaches the three rows before the pull starts.
        shadowOf(Looper.getMainLooper()).idle()
        helper.onPullStart()
        // onPullStart must come before onPulling, and a 10-pixel pull is enough to cause an
        // onSizeChanged call.
        helper.onPulling(10f)
        assertSame(list.findViewHolderForAdapterPosition(0)!!.itemView, stretched)
    }

    @Test
    fun pullModeBuildsThePullFooter() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        val adapter = LoadMoreAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Throwing makes any request for an inner row fail the test, so -100 must be answered
            // by the wrapper itself.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw AssertionError()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 0
        })
        // The mode is set before creating the holder, since it decides which footer class is
        // built.
        adapter.setMode(TriggerMode.MODE_PULL)
        assertTrue(adapter.onCreateViewHolder(list, -100) is PullLoadMoreViewHolder)
    }
}
