/*
 * Shows a help center screen that loads help categories from the REST API and turns each category
 * into a HelpListFragment page inside a view pager, with a tab indicator bound to it. initData
 * sends the first request using pageNumber, and its success callback rebuilds the adapter and the
 * indicator from category_list. The refresh callbacks change pageNumber before each new request.
 * The collapsing toolbar's scrim state decides whether the title text is visible.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.bean.CategoryListVo
import com.valtetix.client.bean.HelpBean
import com.valtetix.client.ext.bindWrapViewPager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.HelpListFragment
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * desc   : 帮助中心
 */

class HelpActivity : AppActivity(), XCollapsingToolbarLayout.OnScrimsListener, OnRefreshLoadMoreListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, HelpActivity::class.java))
        }
    }

    private val titleView: AppCompatTextView? by lazy { findViewById<AppCompatTextView?>(R.id.tv_today_title) }
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById<XCollapsingToolbarLayout?>(R.id.ctl_home_bar) }
    private val toolbar: Toolbar? by lazy { findViewById<Toolbar?>(R.id.tb_home_title) }
    private val viewPager: ViewPager? by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private val magicIndicator: MagicIndicator? by lazy { findViewById<MagicIndicator?>(R.id.magic_indicator) }

    /**
     * Replaced with a new instance on every successful response, so pages from earlier responses
     * are dropped.
     */
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    /**
     * Sent as the "page" request parameter; starts at 1.
     */
    private var pageNumber = 1;//页码
    override fun getLayoutId(): Int {
        return R.layout.help_activity
    }

    override fun initView() {
        // Pads the toolbar below the status bar, and the status bar gets light icons.
        ImmersionBar.setTitleBar(this, toolbar)
        statusBarConfig.statusBarDarkFont(false).init()

        // Needed so onScrimsStateChange is called when the header collapses or expands.
        collapsingToolbarLayout?.setOnScrimsListener(this)

        // Routes back-button taps to onClick.
        setOnClickListener(R.id.iv_left_back)
    }

    override fun initData() {
        userHelpList()
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.iv_left_back -> finish()
        }
    }


    private fun userHelpList() {
        val params: HashMap<String, Any> = HashMap()
        params["page"] = pageNumber
        // Only onSuccess is overridden, so a failed request leaves the current pages unchanged.
        Rest.api().userHelpList(params).continueWith(object : RestContinuation<HelpBean>() {
            override fun onSuccess(data: HelpBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                initSubjectList(data?.category_list)

            }
        })
    }

    /**
     * 根据分类列表初始化视图
     */
    private fun initSubjectList(categoryList: List<CategoryListVo?>?) {
        // A null data or category_list ends up here as an empty adapter with no titles.
        pagerAdapter = FragmentPagerAdapter(this)
        val titleList: MutableList<String> = ArrayList()
        // A category with no name gets a page but no title entry, and one with no cat_id gets a
        // title but no page.
        categoryList?.forEachIndexed { index, categoryListVo ->
            categoryListVo?.name?.let {
                titleList.add(it)
            }
            //添加fragment
            categoryListVo?.cat_id?.let { HelpListFragment.newInstance(it) }
                ?.let { pagerAdapter?.addFragment(it, categoryListVo?.name) }

        }
        // The last argument is true for up to five titles, for example 4 categories gives true and
        // 7 gives false.
        magicIndicator?.bindWrapViewPager(context, viewPager, titleList, titleList.size <= 5)
        viewPager?.adapter = pagerAdapter

    }


    /**
     * [XCollapsingToolbarLayout.OnScrimsListener]
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {


        // The title is visible only while the scrim is shown and gone otherwise.
        titleView?.visibleOrGone(shown)
    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always starts again from the first page.
        pageNumber = 1
        userHelpList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The incremented page is sent, but the response still rebuilds every page from scratch.
        pageNumber++
        userHelpList()
    }

}
