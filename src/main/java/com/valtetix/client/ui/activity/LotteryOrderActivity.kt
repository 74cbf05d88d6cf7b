/*
 * Shows lottery orders as one tab per order type. The start helper passes a type_id extra.
 * initView attaches an empty pager adapter. initData then requests type 0, page 1, from the
 * server. On success, each returned type adds a list fragment and a tab title, the indicator is
 * bound, and a starting tab is selected.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.bean.LotteryOrderList
import com.valtetix.client.ext.bindWrapViewPagerForOrder
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.LotteryOrderListFragment
import com.hjq.base.FragmentPagerAdapter

import net.lucode.hackware.magicindicator.MagicIndicator

import java.util.ArrayList
import java.util.HashMap

class LotteryOrderActivity : AppActivity() {

    companion object {
        const val INTENT_KEY_IN_TYPE_ID = "type_id"

        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val intent = Intent(context, LotteryOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, typeID)
            if (context !is Activity) {
                // Android needs a new task when a non-Activity context, such as an application
                // context, starts an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun initView() {

        title = "抽奖订单"

        statusBarConfig.statusBarDarkFont(true).init()

        pagerAdapter = FragmentPagerAdapter(this)
        // The adapter starts with no fragments, and the tabs are added only after the request
        // below succeeds.
        viewPager?.adapter = pagerAdapter
    }

    override fun initData() {
        orderList()
    }

    private fun orderList() {
        val map = HashMap<String, Int>()
        map["type"] = 0
        map["page"] = 1
        Rest.api().lotteryOrderList(map).continueWith(object :
            RestContinuation<LotteryOrderList>() {
            override fun onSuccess(data: LotteryOrderList?, msg: String?) {
                data?.run {
                    val titles = ArrayList<String>()
                    type_list?.forEach {
                        pagerAdapter?.addFragment(LotteryOrderListFragment.newInstance(it.type))
                        titles.add(it.name)
                    }
                    // twoPage is true for up to five titles: three types give true, six give
                    // false.
                    magicIndicator?.bindWrapViewPagerForOrder(context, viewPager, titles, twoPage = titles.size <= 5)
                    // The type_id value start() stored is used here as a tab position, defaulting
                    // to the first tab.
                    viewPager?.currentItem = getInt(INTENT_KEY_IN_TYPE_ID, 0)
                }
            }

            override fun onFailed(response: Response<*>?) {
                // On failure only the error message is shown, so the pager stays empty.
                toast(response?.errmsg)
            }

        })

    }

}
