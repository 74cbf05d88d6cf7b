/*
 * Shows orders in a pager whose tabs come from the server. initView attaches an empty pager
 * adapter. initData then requests the order list, and on success it adds one list fragment per
 * entry of state_list with that entry's state, binds the indicator to the matching names and
 * selects the page given by the launch extra. On failure it only shows the error message as a
 * toast, and the pager gets no pages.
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
import com.valtetix.client.bean.DaihuoOrderList
import com.valtetix.client.ext.bindWrapViewPagerForOrder
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.DaihuoOrderListFragment
import com.hjq.base.FragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class DaihuoOrderActivity  : AppActivity(){
    companion object {
        //携带的跳转参数
        const val INTENT_KEY_IN_TYPE_ID = "type_id"

        /**
         * The extra is later read as a page index. FLAG_ACTIVITY_NEW_TASK is needed when starting
         * from a non-activity context such as an application or service.
         */
        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val intent = Intent(context, DaihuoOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, typeID)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val viewPager: ViewPager? by lazy {findViewById(R.id.vp_home_pager)}
    private val magicIndicator: MagicIndicator? by lazy {findViewById(R.id.magic_indicator)}

    override fun getLayoutId(): Int    =   R.layout.activity_order

    override fun initView() {
        setTitle("拍摄订单")
        getStatusBarConfig().statusBarDarkFont(true).init()
        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        viewPager?.adapter = pagerAdapter
    }

    override fun initData() {
        daihuoOrderList()
    }

    private fun daihuoOrderList() {
        // Fixed query of state 0, page 1; only state_list from the reply is used here, to build
        // the tabs.
        val map = hashMapOf<String,Int>()
        map["state"] = 0
        map["page"] = 1
        Rest.api().daihuoOrderList(map).continueWith(object : RestContinuation<DaihuoOrderList>(){
            override fun onSuccess(data: DaihuoOrderList?, msg: String?) {
                data?.let {
                    val typeList: ArrayList<String> = arrayListOf<String>()
                    data.state_list?.forEach {
                        // Fragments and titles are added in the same order, so tab i is titled
                        // typeList[i].
                        pagerAdapter?.addFragment(DaihuoOrderListFragment.newInstance(it.state))
                        typeList.add(it.name)
                    }
                    magicIndicator?.let {
                        // The last argument is true for five or fewer tabs: 4 states give true, 6
                        // give false.
                        it.bindWrapViewPagerForOrder(context, viewPager, typeList, typeList.size <= 5)
                    }
                    // This is set after the pages exist. The default 0 picks the first tab, and
                    // ViewPager clamps an index past the last page to the last page.
                    viewPager?.currentItem = getInt(INTENT_KEY_IN_TYPE_ID, 0)
                }

            }

            override fun onFailed(response: Response<*>?) {
                this@DaihuoOrderActivity.toast(response?.errmsg)
            }
        })
    }

}
