/*
 * Shows a publish-list screen. It fetches page 1 from publishList and fills a description, a
 * tabbed pager and two header buttons from the reply. The pager gets one DaihuoPublishListFragment
 * per category type, with tab titles bound through MagicIndicator. Each button is visible only
 * when its show_state is 10. Each button stores its redirect path in its view tag, which onClick
 * reads back to hand to AppRedirectManager. initView registers the click listeners and initData
 * starts the request, so the buttons do nothing until a reply has set their tags.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.ext.bindWrapViewPager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.DaihuoPublishListFragment
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.ext.view.visibleOrGone
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.ArrayList
import java.util.HashMap

class DaihuoPublishListActivity : AppActivity(), StatusAction {

    /**
     * Returned by getStatusLayout so that StatusAction can show its hints in this layout.
     */
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.tb_home_title) }
    private val descView by lazy { findViewById<AppCompatTextView>(R.id.tv_desc) }
    private val tv_right_btn by lazy { findViewById<AppCompatTextView>(R.id.tv_right_btn) }
    private val tv_dh_btn by lazy { findViewById<AppCompatTextView>(R.id.tv_dh_btn) }

    override fun getLayoutId(): Int = R.layout.daihuo_publish_list_activity
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private val magicIndicator by lazy { findViewById<MagicIndicator>(R.id.magic_indicator) }

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        getStatusBarConfig()
            .statusBarDarkFont(false)
            .init()
        setOnClickListener(R.id.iv_left_back, R.id.tv_right_btn, R.id.tv_dh_btn)
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back)
        requestDataList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id) {
            R.id.iv_left_back -> finish()
            R.id.tv_right_btn -> {
                // The tag is null until onSuccess stores a path, or if the reply had no writer_btn
                // or a null path. In those cases the click returns without redirecting.
                tv_right_btn?.tag ?: return
                AppRedirectManager(context, tv_right_btn?.tag.toString()).inAppRedirect()
            }
            R.id.tv_dh_btn -> {
                tv_dh_btn?.tag ?: return
                AppRedirectManager(context, tv_dh_btn?.tag.toString()).inAppRedirect()
            }
        }
    }

    private fun requestDataList() {
        val map = HashMap<String, Int>()
        // Always asks for page 1. This reply feeds only the header texts, the buttons and the tab
        // set.
        map["page"] = 1

        Rest.api().publishList(map).continueWith(object : RestContinuation<SubjectBean>() {
            override fun onSuccess(data: SubjectBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // A null body leaves every view as it was.
                data?.let {

                    descView?.text = it.desc

                    initScanList(it.type_list)

                    it.writer_btn?.let { it1 ->
                        tv_right_btn?.text = it1.btn_title
                        // The button is visible only when show_state is exactly 10; any other
                        // value, such as 0 or 20, makes it gone.
                        tv_right_btn?.visibleOrGone(it1.show_state == 10)
                        // Read back in onClick as the redirect target.
                        tv_right_btn?.tag = it1.path
                    }

                    it.order_btn?.let { it1 ->
                        tv_dh_btn?.text = it1.btn_title
                        tv_dh_btn?.tag = it1.path
                        tv_dh_btn?.visibleOrGone(it1.show_state == 10)
                    }
                }

            }
        })
    }

    private fun initScanList(categoryList: List<SubjectBean.TypeList?>?) {
        // Each call builds a new adapter, so a repeated load replaces the earlier pages instead of
        // adding to them.
        pagerAdapter = FragmentPagerAdapter(this)
        val mTitles = ArrayList<String>()
        categoryList?.forEach {
            // A title is added only for a non-null name, while a page is added for every non-null
            // item. The title list and the page list therefore line up only when every name is
            // present.
            it?.name?.let { it1 -> mTitles.add(it1) }
            if (it != null) {
                // newInstance returns a nullable fragment; when it is null, that category gets no
                // page.
                val fragment = DaihuoPublishListFragment.newInstance(it.type)
                fragment?.let { it1 -> pagerAdapter?.addFragment(it1, it.name) }
            }
        }

        // The last argument is true only for four or fewer titles. For example, three categories
        // pass true and six pass false.
        magicIndicator?.bindWrapViewPager(context, viewPager, mTitles, mTitles.size <= 4)
        viewPager?.adapter = pagerAdapter
    }

    companion object {
        /**
         * The screen needs no intent extras, because everything it shows comes from the network
         * request.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DaihuoPublishListActivity::class.java))
        }
    }

    override fun getStatusLayout(): StatusLayout = hintLayout
}
