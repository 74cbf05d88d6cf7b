/*
 * Shows a screen with a description line and swipeable category pages, all filled from one
 * superSubjectList response. On success, the description goes into descView and each non-null
 * category becomes a SubjectListFragment page in a new FragmentPagerAdapter. Category names become
 * the MagicIndicator titles. The back icon finishes the screen and the search view opens
 * SearchActivity.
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
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.ext.bindWrapViewPager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.SubjectListFragment
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.ArrayList

class BrandSaleActivity : AppActivity() {
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }
    override fun getLayoutId(): Int = R.layout.brand_sale_activity

    override fun initView() {
        //设置沉浸式状态栏
        ImmersionBar.setTitleBar(this, toolbar)
        // Sets light status bar icons, since dark font is turned off, over the title bar set up by
        // the line above.
        getStatusBarConfig().statusBarDarkFont(false).init()
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back, R.id.tv_search_shop)
        requestDataList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> {
                finish()
            }
            R.id.tv_search_shop -> {
                SearchActivity.start(getContext())
            }
        }
    }

    private fun requestDataList() {
        // The request is fixed to category_id 0 and page 1, and no later page is requested.
        var params: MutableMap<String, Int> = hashMapOf()
        params["category_id"] = 0
        params["page"] = 1
        // Only success is handled here; on failure the description and pages stay empty.
        Rest.api().superSubjectList(params).continueWith(object : RestContinuation<SubjectBean>() {
            override fun onSuccess(data: SubjectBean?, msg: String?) {
                descView?.text = data?.desc
                initSubjectList(data?.category_list)
            }
        })
    }


    private fun initSubjectList(categoryList: List<CategoryListVo?>?) {
        // A fresh adapter is built on each call, replacing any earlier one.
        pagerAdapter = FragmentPagerAdapter(this)
        val titleList: MutableList<String> = ArrayList()
        categoryList?.forEach {
            // A title is added only for a non-null name, while a page is added for any non-null
            // category, so the two lists match only when every name is present.
            it?.name?.let { name -> titleList.add(name) }
            if (it != null) {
                var fragment: SubjectListFragment? = SubjectListFragment.newInstance(it.id)
                if (fragment != null) {
                    pagerAdapter?.addFragment(fragment, it.name)
                }
            }
        }
        // The last flag is true for up to four titles, e.g. 3 gives true and 6 gives false.
        magicIndicator?.bindWrapViewPager(getContext(), viewPager, titleList, titleList.size <= 4)
        viewPager?.adapter = pagerAdapter
    }

    companion object {
        /**
         * Starts this screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, BrandSaleActivity::class.java)
            context.startActivity(intent)
        }
    }
}
