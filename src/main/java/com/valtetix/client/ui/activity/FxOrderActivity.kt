/*
 * Builds a tabbed order screen whose tabs come from the server. initView attaches an empty
 * fragment pager adapter, and initData requests the order list. On success, one list fragment is
 * added per returned type, the indicator is bound to their names, and the pager jumps to the tab
 * given by the type_id extra.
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
import com.valtetix.client.bean.FxOrderBean
import com.valtetix.client.ext.bindWrapViewPagerForOrder
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.FxOrderListFragment
import com.hjq.base.FragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class FxOrderActivity : AppActivity() {

    companion object {
        /**
         * Int extra used as the pager position once tabs exist; it defaults to 0 when absent.
         */
        const val INTENT_KEY_IN_TYPE_ID: String = "type_id"

        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val intent = Intent(context, FxOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, typeID)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fx_order
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()

        // The adapter starts with no pages; fragments are added only after the reply arrives.
        pagerAdapter = FragmentPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
    }

    override fun initData() {
        getFxOrderList()
    }

    private fun getFxOrderList() {
        HashMap<String, Any>().apply {
            // The request fixes type at -1 and page at 1, and only type_list from the reply is
            // used here.
            put("type", -1)
            put("page", 1)
        }.let {
            Rest.api().getFxOrderList(it).continueWith(object : RestContinuation<FxOrderBean>() {
                override fun onSuccess(data: FxOrderBean?, msg: String?) {
                    if (data != null) {
                        val titles: MutableList<String> = mutableListOf()

                        // An entry with a null name still adds a fragment but no title, so titles
                        // can have fewer items than the pager has pages.
                        data.type_list?.forEach { typeList ->
                            typeList?.name?.let { titles.add(it) }
                            pagerAdapter?.addFragment(FxOrderListFragment.newInstance(typeList?.type))
                        }

                        // The fourth argument is true for five or fewer titles: four titles pass
                        // true, six pass false.
                        magicIndicator?.bindWrapViewPagerForOrder(context, viewPager, titles, titles.size <= 5, false)
                        // Set after the fragments are added, so the position refers to the built
                        // tabs; for example, type_id 2 opens the third tab.
                        viewPager?.currentItem = getInt(INTENT_KEY_IN_TYPE_ID, 0)
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    // On failure, the server's error message is shown as a toast and no tabs are
                    // built.
                    toast(response?.errmsg)
                }
            })
        }
    }

}
