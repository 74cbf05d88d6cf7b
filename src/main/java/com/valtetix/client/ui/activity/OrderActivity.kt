/*
 * Shows orders as one tab page per order type returned by the server, with an optional tips banner
 * above them. initView creates an empty pager adapter. initData then requests the order list, and
 * its success callback fills the adapter with one OrderListFragment per type, binds the tab
 * indicator to the titles and selects the starting page.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.bean.OrderBean
import com.valtetix.client.ext.bindWrapViewPagerForOrder
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.OrderListFragment
import com.hjq.base.FragmentPagerAdapter

import net.lucode.hackware.magicindicator.MagicIndicator

class OrderActivity : AppActivity() {

    companion object {
        /**
         * start stores typeID under this key, and getOrderList reads it back to choose the first
         * page shown.
         */
        const val INTENT_KEY_IN_TYPE_ID = "type_id"

        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val intent = Intent(context, OrderActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, typeID)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }

    private val tipsView:AppCompatTextView? by lazy { findViewById(R.id.tv_order_tip) }

    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        // The adapter is attached while still empty; fragments are added only later, when the
        // order list request succeeds.
        pagerAdapter = FragmentPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
    }

    override fun initData() {
        getOrderList()
    }

    private fun getOrderList(){
        val map = mutableMapOf<String, Any?>()
        // Sends type -1 and page 1; the response is used here for its tips and type_list, not for
        // the orders themselves.
        map["type"] = -1
        map["page"] = 1
        Rest.api().getOrderList(map).continueWith(object : RestContinuation<OrderBean>() {
            override fun onSuccess(data: OrderBean?, msg: String?) {
                tipsView?.text = data?.tips
                // TextUtils.isEmpty is true for both null and "", so the banner is hidden when
                // tips is missing or blank.
                tipsView?.visibility = if (TextUtils.isEmpty(data?.tips)) View.GONE else View.VISIBLE
                data?.let {
                    val titleList = mutableListOf<String>()
                    it.type_list?.forEach {
                        it?.name?.let {
                            titleList.add(it)
                        }
                        // A fragment is added for every entry, even one without a name, while only
                        // named entries add a title.
                        pagerAdapter?.addFragment(OrderListFragment.newInstance(it?.type!!))
                    }
                    // The last argument is true when there are five titles or fewer, and false
                    // from six on.
                    magicIndicator?.bindWrapViewPagerForOrder(context, viewPager, titleList, titleList.size <= 5)
                    // typeID is used as a page index, not matched against type values: a typeID of
                    // 2 selects the third page, and with no extra the first page is shown.
                    viewPager?.currentItem = getInt(INTENT_KEY_IN_TYPE_ID, 0)
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

}
