/*
 * Lists orders as swipeable pages, one DhOrderListFragment per order type from the server, under a
 * MagicIndicator tab strip, with an optional tip line above. initView attaches an empty adapter.
 * initData requests the first page of the list, and the success callback shows the tip, adds a
 * page per type, binds the tabs and selects the page position passed to start. A failed request
 * only shows a toast.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.bean.FxOrderBean
import com.valtetix.client.ext.bindWrapViewPagerForOrder
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.DhOrderListFragment
import com.hjq.base.FragmentPagerAdapter

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 *   desc   : 订单列表
 */
class DhOrderActivity : AppActivity() {
    companion object {
        const val INTENT_KEY_IN_TYPE_ID = "type_id"
        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val intent = Intent(context, DhOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, typeID)
            // A non-Activity context needs NEW_TASK; otherwise startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Activity 在启动的时候需要检查网络状态，没有网络不能启动，提示用户连接网络
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }
    private val tipsView: AppCompatTextView? by lazy { findViewById(R.id.tv_order_tip) }
    override fun getLayoutId(): Int = R.layout.activity_dh_order

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(true).init()
        // The adapter is created before initData sends its request, since the success callback
        // adds its pages to this adapter.
        pagerAdapter = FragmentPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
    }

    override fun initData() {
        getFxOrderList()
    }

    /**
     * 获取全部列表
     */
    private fun getFxOrderList() {
        Rest.api()
            .getPublishDhOrderList(hashMapOf<String, Any>("type" to -1, "page" to 1))
            .continueWith(object : RestContinuation<FxOrderBean>() {
                override fun onSuccess(data: FxOrderBean?, msg: String?) {
                    data?.run {
                        tipsView?.text = tips
                        // A null or empty tips string hides the view.
                        tipsView?.isVisible = !TextUtils.isEmpty(tips)
                        val tabs = mutableListOf<String>()
                        // Each type adds one fragment, but its name becomes a tab title only when
                        // it is non-null.
                        type_list?.forEach {
                            it?.name?.let { tabs.add(it) }
                            pagerAdapter?.addFragment(DhOrderListFragment.newInstance(it?.type))
                        }
                        // The last argument is true only for five or fewer tabs: 5 types pass
                        // true, 7 pass false.
                        magicIndicator?.bindWrapViewPagerForOrder(
                            context, viewPager,
                            tabs, tabs.size <= 5
                        )
                        // The extra is treated as a page position: a value of 1 opens the second
                        // tab.
                        getInt(INTENT_KEY_IN_TYPE_ID, 0)?.let {
                            viewPager?.currentItem = it
                        }
                    }
                }

                // errmsg is read with a safe call, so a null response still reaches toast, which
                // then receives null.
                override fun onFailed(response: Response<*>?) {
                    toast(response?.errmsg)
                }
            })
    }
}
