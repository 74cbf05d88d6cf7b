/*
 * Shows a screen that loads one page of categories from the REST API and turns each category into
 * a tab of product-list fragments in a ViewPager. The description text comes from the same
 * response. initData starts the request, and a successful reply drives initScanList, which builds
 * the adapter and binds the MagicIndicator tabs to the pager. The collapsing toolbar reports its
 * scrim state back through onScrimsStateChange, which shows or hides the title.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.ext.bindWrapViewPager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.BrowseProductListFragment
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.ext.view.visibleOrGone
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 *    浏览赚金币BrowseProductActivity
 */
class BrowseProductActivity : AppActivity(), StatusAction, XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * Each view is looked up by id once, on first access, and then cached.
     */
    private val hintLayout : StatusLayout by lazy { findViewById(R.id.hl_status_hint) }
    private val collapsingToolbarLayout : XCollapsingToolbarLayout by lazy { findViewById(R.id.ctl_home_bar) }
    private val toolbar : Toolbar by lazy { findViewById(R.id.tb_home_title) }
    private val titleView : AppCompatTextView by lazy { findViewById(R.id.tv_today_title) }
    private val descView : AppCompatTextView by lazy { findViewById(R.id.tv_desc) }
    private val viewPager : ViewPager by lazy { findViewById(R.id.vp_home_pager) }
    private val magicIndicator : MagicIndicator by lazy { findViewById(R.id.magic_indicator) }

    /**
     * Stays null until a successful response reaches initScanList, which replaces it with a new
     * adapter each time it runs.
     */
    private var pagerAdapter :  FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId() = R.layout.browse_earn_gold_activity

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        // Uses a light (not dark) status-bar font for this screen.
        getStatusBarConfig().statusBarDarkFont(false).init()
        collapsingToolbarLayout?.setOnScrimsListener(this)
        setOnClickListener(R.id.iv_left_back)
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back)
        requestDataList()
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view.id == R.id.iv_left_back) {
            finish()
        }
    }

    private fun requestDataList(){
        // Only the first page is ever requested, so the tabs come from a single response.
        val params= HashMap<String,Int>()
        params["page"] = 1
        Rest.api().scanList(params).continueWith(object : RestContinuation<SubjectBean>() {
            override fun onSuccess(data: SubjectBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // A null body leaves the description and tabs untouched.
                if (data != null) {
                    descView?.text = data.desc
                    initScanList(data.type_list?.toMutableList())
                    }
                }
            })
    }

    /**
     * Each non-null category contributes its name as a tab title and, if newInstance returns a
     * fragment for its scan_type, that fragment under the same name.
     */
    private fun initScanList(categoryList: MutableList<SubjectBean.TypeList>?) {
        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        val itemList = mutableListOf<String>()
        categoryList?.forEach {
            it?.name?.let { it1 -> itemList.add(it1) }
            if (it != null) {
                BrowseProductListFragment.newInstance(it.scan_type)?.let { it1 ->
                    pagerAdapter?.addFragment(
                        it1, it.name
                    )
                }
            }
        }
        // The flag is the result of itemList.size <= 4: three categories pass true, six pass
        // false.
        magicIndicator?.bindWrapViewPager(getContext(), viewPager, itemList, itemList.size <= 4)
        // The adapter is attached to the pager only after the indicator has been bound to it.
        viewPager?.adapter = pagerAdapter
    }

    override fun getStatusLayout(): StatusLayout = hintLayout


    companion object {

        /**
         * Launches the screen from any Context, with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BrowseProductActivity::class.java))
        }
    }

    override fun onScrimsStateChange(
        layout: XCollapsingToolbarLayout?,
        shown: Boolean
    ) {
        // The title is visible while the scrim is shown and gone otherwise.
        titleView?.visibleOrGone(shown)
    }
}
