/*
 * Shows the mall product screen: a description text plus one tab page per product category, with a
 * back button and a search entry. initData registers the click targets and requests the category
 * list once. Its reply fills the description and builds a fragment pager adapter with one
 * MallProductListFragment per category, then binds the tab indicator to the pager. Views are
 * looked up lazily and kept nullable, so every use goes through safe calls and a missing view is
 * skipped.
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
import com.valtetix.client.bean.CategoryListVo
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.ext.bindWrapViewPager
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.MallProductListFragment
import com.valtetix.client.widget.StatusLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class MallProductActivity : AppActivity(), StatusAction {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MallProductActivity::class.java)
            context.startActivity(starter)
        }
    }

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint)}

    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title)}

    private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc)}

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager)}
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator)}

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getStatusLayout(): StatusLayout? = hintLayout

    override fun getLayoutId(): Int = R.layout.mall_product_activity

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        getStatusBarConfig().statusBarDarkFont(false).init()
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back, R.id.tv_search_shop)
        mallProductList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> {
                finish()
            }
            R.id.tv_search_shop -> {
                MallSearchActivity.start(context)
            }
            else -> {}
        }
    }


    /**
     * 加载标签
     */
    private fun mallProductList() {
        val param = HashMap<String, Any>().apply {
            // Category -1 and page 1 are fixed values; only the description and category list of
            // the reply are used here.
            put("category_id", -1)
            put("page", 1)
        }
        Rest.api().mallProductList(param).continueWith(object : RestContinuation<SubjectBean>() {
            override fun onSuccess(data: SubjectBean?, msg: String?) {
                descView?.text = data?.desc
                initSubjectList(data?.category_list)
            }
            // A failure shows the server message as a toast and never builds the pager.
            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
            }
        })
    }

    private fun initSubjectList(categoryList: List<CategoryListVo>?) {
        // A fresh adapter is created for each reply, so every call replaces any earlier set of
        // tabs.
        pagerAdapter = FragmentPagerAdapter(this)
        val namelist = mutableListOf<String>()
        categoryList?.run {
            for (it in this.iterator()) {
                // A title is collected only for categories whose name is not null.
                it?.name?.let { name -> namelist.add(name) }
                if (it != null) {
                    // newInstance may return null, and then that category gets no page.
                    MallProductListFragment.newInstance(it.id)?.run {
                        pagerAdapter?.addFragment(this, it.name)
                    }
                }
            }
        }
        // The last argument is true only for four or fewer titles; for example, three categories
        // pass true and five pass false.
        magicIndicator?.bindWrapViewPager(context, viewPager, namelist, namelist.size <= 4)
        // The adapter is attached only after the indicator has been bound to this pager.
        viewPager?.adapter = pagerAdapter
    }


}
