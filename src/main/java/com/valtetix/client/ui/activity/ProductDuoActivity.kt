/*
 * Shows a screen with a collapsing header, a description and one tab per category, where each tab
 * holds a ProductDuoFragment for that category. initView sets up the toolbar, status bar, title
 * and cover image, then initData shows the loading state and sends a single list request. On
 * success the response fills the description and the stored rules, and its categories become the
 * pager pages and indicator tabs. The title text is visible only while the collapsing layout
 * reports its scrim as shown.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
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
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.gone
import com.hjq.base.ext.view.visibleOrGone
import net.lucode.hackware.magicindicator.MagicIndicator
import android.view.View

class ProductDuoActivity : AppActivity(), StatusAction, XCollapsingToolbarLayout.OnScrimsListener {
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Stays null until a successful response arrives; while it is null or empty, the rule click
     * returns without opening a dialog.
     */
    private var rules: List<String>? = null
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_home_bar) }
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_today_title) }
    private val tv_right_rule: AppCompatTextView? by lazy { findViewById(R.id.tv_right_rule) }
    private val descView: AppCompatTextView? by lazy { findViewById(R.id.tv_desc) }
    private val iv_cover: AppCompatImageView? by lazy { findViewById(R.id.iv_cover) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val magicIndicator: MagicIndicator? by lazy { findViewById(R.id.magic_indicator) }

    override fun initView() {
        // The toolbar is registered with ImmersionBar so it sits below the status bar, and dark
        // font is turned off so the status bar icons stay light over the cover image.
        ImmersionBar.setTitleBar(this, *arrayOf<View?>(toolbar))
        getStatusBarConfig().statusBarDarkFont(false).init()
        collapsingToolbarLayout?.setOnScrimsListener(this)
        setOnClickListener(R.id.iv_left_back)
        titleView?.setText("多元购")
        // The rule entry starts hidden, and no code in this class makes it visible again.
        tv_right_rule?.gone()
        iv_cover?.setImageResource(R.drawable.icon_duo_bg)
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back, R.id.tv_right_rule)
        // The loading state is shown before the request starts and cleared when it ends, whether
        // it succeeded or failed.
        showLoading()
        requestDataList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()
            R.id.tv_right_rule -> {
                if (ListUtils.listIsEmpty(rules)) return
                // All rules are joined into one string for the dialog body, and the button
                // callback is empty.
                DialogsUtil.showOneButtonDialog2(context, "活动规则", listConvertString(rules), "立即领取", true) { plus, view -> }
            }
        }
    }

    private fun requestDataList() {
        // Only the first page is requested, with category_id 0; a single response carries the
        // description, the rules and the category list.
        val map = HashMap<String, Any>()
        map["page"] = 1
        map["category_id"] = 0
        Rest.api().duoList(map).continueWith(object : RestContinuation<SubjectBean?>() {
            override fun onSuccess(data: SubjectBean?, msg: String?) {
                descView?.setText(data?.desc)
                rules = data?.rules
                initSubjectList(data?.category_list)
            }

            override fun onFinished() {
                showComplete()
            }
        })
    }

    /**
     * A new adapter is built on each call. A null or empty list yields no pages and no tabs. Null
     * entries are skipped, a label is added only for a category with a name, and a page is added
     * only when newInstance returns non-null.
     */
    private fun initSubjectList(category_list: List<CategoryListVo?>?) {
        pagerAdapter = FragmentPagerAdapter(this)
        val tabItems = ArrayList<String>()
        category_list?.forEach {
            val name = it?.name
            if (name != null) {
                tabItems.add(name)
            }
            if (it != null) {
                val category_id = it.category_id
                val fragment = ProductDuoFragment.newInstance(category_id)
                if (fragment != null) {
                    pagerAdapter?.addFragment(fragment, it.name)
                }
            }
        }
        // The last argument is true for at most four labels, so three categories pass true and six
        // pass false.
        magicIndicator?.bindWrapViewPager(context, viewPager, tabItems, tabItems.size <= 4)
        viewPager?.adapter = pagerAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.privilege_product_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * The title shows when the scrim is shown and is hidden again when it is not.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        titleView?.visibleOrGone(shown)
    }

    companion object {
        /**
         * Opens the screen with no extras, because everything it shows comes from the request made
         * in initData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ProductDuoActivity::class.java))
        }
    }
}
