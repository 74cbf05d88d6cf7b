/*
 * Shows the five main tabs in a ViewPager kept in step with a RadioGroup. A page change checks the
 * matching button and, for the three middle tabs, posts a refresh event on LiveEventBus; a checked
 * button moves the pager. The tab to show comes as a fragment class in the intent, both on first
 * start and on onNewIntent. Back must be pressed twice within EXIT_INTERVAL to leave.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valtetix.client.R
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.ui.fragment.FxFragment
import com.valtetix.client.ui.fragment.HomeFragment
import com.valtetix.client.ui.fragment.InviteFragment
import com.valtetix.client.ui.fragment.MineFragment
import com.valtetix.client.ui.fragment.SellGoodListFragment

/**
 * 首页：首页、带货、返现、邀请、我的 五个 Tab
 */
class HomeActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragment_class"

        /** 两次返回的间隔，在此之内退出 */
        private const val EXIT_INTERVAL = 2000L

        /**
         * Order must match the pages added in initView, the tab group's radio buttons and
         * REFRESH_EVENTS, since all are indexed by one position.
         */
        private val TABS = listOf(
            HomeFragment::class.java, SellGoodListFragment::class.java, FxFragment::class.java,
            InviteFragment::class.java, MineFragment::class.java
        )

        /** 选中 Tab 时通知对应页面加载数据（首页和我的自己加载） */
        private val REFRESH_EVENTS = listOf(null, "refresh_daihuo_data", "refresh_fanxian_data", "refresh_invite_data", null)

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, fragmentClass: Class<out AppFragment<*>> = HomeFragment::class.java) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val tabGroup: RadioGroup? by lazy { findViewById(R.id.rg_home_tab) }
    private var backPressedTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    override fun initView() {
        val pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        pagerAdapter.addFragment(HomeFragment.newInstance())
        pagerAdapter.addFragment(SellGoodListFragment.newInstance())
        pagerAdapter.addFragment(FxFragment.newInstance())
        pagerAdapter.addFragment(InviteFragment.newInstance())
        pagerAdapter.addFragment(MineFragment.newInstance())
        // A limit of TABS.size puts all five pages within the pager's offscreen range, so none is
        // dropped when switching tabs.
        viewPager?.offscreenPageLimit = TABS.size
        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Checking the button fires the group's listener, which sets the pager to the same
            // index, keeping the two in step.
            override fun onPageSelected(position: Int) {
                (tabGroup?.getChildAt(position) as? RadioButton)?.isChecked = true
                // e.g. selecting position 2 posts true on refresh_fanxian_data; positions 0 and 4
                // post nothing.
                REFRESH_EVENTS[position]?.let { LiveEventBus.get<Boolean>(it).post(true) }
            }
        })
        // The index is the checked button's place among the group's children, so the group must
        // hold only the tab buttons, in TABS order.
        tabGroup?.setOnCheckedChangeListener { group, checkedId ->
            viewPager?.currentItem = group.indexOfChild(group.findViewById(checkedId))
        }
    }

    override fun initData() {
        // 接口返回 403（未登录）时去登录，405 时强制升级
        LiveEventBus.get("go_login_activity", Boolean::class.java).observe(this) {
            LoginActivity.start(this, null, null)
        }
        LiveEventBus.get("update_app", Boolean::class.java).observe(this) {
            AppUpdateActivity.start(this)
        }
        switchTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        switchTab(intent)
    }

    private fun switchTab(intent: Intent) {
        // A missing or unknown extra gives -1, and the current tab stays.
        val index = TABS.indexOf(intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS))
        if (index >= 0) {
            viewPager?.currentItem = index
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // backPressedTime starts at 0, so the first press toasts; e.g. presses 1500 ms apart exit,
        // while presses 2500 ms apart only toast again.
        if (System.currentTimeMillis() - backPressedTime < EXIT_INTERVAL) {
            super.onBackPressed()
        } else {
            backPressedTime = System.currentTimeMillis()
            toast("再按一次退出")
        }
    }
}
