/*
 * Shows a screen of privileged products split into category tabs. initData shows a loading state
 * and asks the server for page 1 of the list. On success, the response fills the description, the
 * wish button and the rule text, then builds one pager page and one indicator title per category.
 * A tap on the collapsing toolbar's scrim shows or hides the title, and a tapped tab is posted on
 * an event bus under a fixed key.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.Constant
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
import com.jeremyliao.liveeventbus.LiveEventBus
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.Calendar

class PrivilegeProductActivity : AppActivity(), StatusAction,
    XCollapsingToolbarLayout.OnScrimsListener {

    private val hintLayout: StatusLayout by lazy { findViewById(R.id.hl_status_hint) }
    private val collapsingToolbarLayout by lazy { findViewById<XCollapsingToolbarLayout>(R.id.ctl_home_bar) }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.tb_home_title) }
    private val titleView by lazy { findViewById<AppCompatTextView>(R.id.tv_today_title) }
    private val descView by lazy { findViewById<AppCompatTextView>(R.id.tv_desc) }
    private val tv_wish_btn by lazy { findViewById<AppCompatTextView>(R.id.tv_wish_btn) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private val magicIndicator by lazy<MagicIndicator> { findViewById(R.id.magic_indicator) }
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Set from the response; the rule dialog opens only when this holds at least one entry.
     */
    private var rules:List<String>?=null
    /**
     * Starts at 0, so the first tab tap always passes the delay check, because the current time in
     * milliseconds is far larger than the delay.
     */
    private var lastClickTime: Long = 0

    override fun getLayoutId(): Int = R.layout.privilege_product_activity

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        statusBarConfig.statusBarDarkFont(false).init()
        collapsingToolbarLayout?.setOnScrimsListener(this)
        // initView wires the back and wish buttons, and initData adds the rule button, so onClick
        // sees all three ids.
        setOnClickListener(
            R.id.iv_left_back,
            R.id.tv_wish_btn
        )
    }

    override fun initData() {
        setOnClickListener(R.id.iv_left_back,R.id.tv_right_rule)
        showLoading()
        requestDataList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> finish()
            R.id.tv_right_rule -> {
                if(ListUtils.listIsEmpty(rules)) return
                DialogsUtil.showOneButtonDialog2(
                    context,
                    "活动规则",
                    rules.listConvertString(),
                    "立即领取",
                    true
                ) { _, _ -> }
            }
            R.id.tv_wish_btn -> {
                // The tag holds the redirect path set in onSuccess; it stays null until a response
                // with a wish button arrives.
                if (tv_wish_btn?.tag == null) return
                AppRedirectManager(
                    context,
                    tv_wish_btn?.tag.toString()
                ).inAppRedirect()
            }
            else -> {}
        }
    }

    private fun requestDataList() {
        // Always asks for page 1 with category 0; the tabs come from the category_list of this one
        // response.
        val map = HashMap<String, Int>()
        map["page"] = 1
        map["category_id"] = 0
        Rest.api().productPrivilegeList(map)
            .continueWith(object : RestContinuation<SubjectBean>() {
                override fun onSuccess(
                    data: SubjectBean?,
                    msg: String?
                ) {
                    // A null response leaves the rules null and the views untouched, and still
                    // builds an empty pager below.
                    rules = data?.rules
                    data?.let {
                            descView?.text=it.desc
                        // The button shows only for a show_state of exactly 10; any other value,
                        // or a missing wish_btn, hides it.
                        tv_wish_btn?.visibility=if (it.wish_btn?.show_state==10) View.VISIBLE else View.GONE
                            tv_wish_btn?.text=it.wish_btn?.btn_title
                            tv_wish_btn?.tag=it.wish_btn?.path
                    }
                    initSubjectList(data?.category_list)
                }

                override fun onFinished() {
                    // Runs whether or not the request succeeded, clearing the loading state shown
                    // by initData.
                    showComplete()
                }
            })
    }

    private fun initSubjectList(categoryList: List<CategoryListVo>?) {
        // A new adapter is made on each call, so rebuilding replaces all earlier pages.
        pagerAdapter = FragmentPagerAdapter(this)
        val titles: MutableList<String> = ArrayList()
        if (!categoryList.isNullOrEmpty()) {
            // The index passed to each fragment is the category's position in the server list, not
            // its position among the added pages.
            for ((index, value) in categoryList.withIndex()) {
                if (value != null) {
                    val name = value.name
                    if (name != null) {
                        titles.add(name)
                    }
                }
                if (value != null) {
                    val fragment = PrivilegeProductFragment.newInstance(index, value.category_id)
                    // A category with a null name still gets a page, but its title is skipped
                    // above. A null fragment adds no page.
                    fragment?.let { pagerAdapter?.addFragment(it, value.name) }
                }
            }
        }
        magicIndicator?.bindWrapViewPager(context, viewPager, titles, titles.size <= 4, false) {
            // Ignore taps that come within 600 ms of the previous one
            val time = Calendar.getInstance().timeInMillis
            if (time - lastClickTime > Constant.MIN_DELAY_TIME) {
                lastClickTime = time
                viewPager?.currentItem = it
                // Posts the tapped index under this key so subscribers can refresh for that tab.
                LiveEventBus.get<Int>("refresh_tequan_list").post(it)
                magicIndicator?.onPageSelected(it)
            }
        }
        // The adapter is set only after all its fragments are added and the indicator is bound.
        viewPager?.adapter = pagerAdapter
    }

    override fun getStatusLayout(): StatusLayout {
        return hintLayout
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        // The title shows only while the scrim is shown, which is when the toolbar has collapsed.
        titleView?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivilegeProductActivity::class.java))
        }
    }
}
