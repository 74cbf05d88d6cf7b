/*
 * Shows help videos as swipeable pages, one DaihuoVideoListFragment per category from the server,
 * with a MagicIndicator tab strip bound to the same ViewPager. initView attaches an empty adapter.
 * initData then requests the categories, and the success callback fills the adapter, builds the
 * tab titles and jumps to the page position passed to start.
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
import com.valtetix.client.bean.DaihuoHelpVideo
import com.valtetix.client.ext.bindWrapViewPager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.DaihuoVideoListFragment
import com.hjq.base.FragmentPagerAdapter

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 *   desc   :帮助中心
 */
class DaihuoVideoListActivity : AppActivity() {
    companion object {

        const val INTENT_KEY_IN_TYPE_ID = "type_id"

        @CheckNet
        @Log
        fun start(context: Context, typeID: Int) {
            val intent = Intent(context, DaihuoVideoListActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, typeID)
            // Starting an activity from a non-Activity context without NEW_TASK makes
            // startActivity throw.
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
    override fun getLayoutId(): Int = R.layout.activity_video_list

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        // The adapter must exist before initData's request returns, since the success callback
        // adds its pages here; with a null adapter those pages would be dropped silently.
        pagerAdapter = FragmentPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
    }

    override fun initData() {
        daihuoOrderList()
    }

    /**
     * 获取帮助视频分类
     */
    private fun daihuoOrderList() {
        Rest.api()
            .daihuoHelpVideo(hashMapOf("cate_id" to 0))
            .continueWith(object : RestContinuation<DaihuoHelpVideo>() {
                override fun onSuccess(data: DaihuoHelpVideo?, msg: String?) {
                    data?.run {
                        val tabs = mutableListOf<String>()
                        // Each title and its fragment are added in the same pass, so tab i and
                        // page i belong to the same category. A null cate_list leaves both empty.
                        cate_list?.forEach {
                            tabs.add(it.cate_name)
                            pagerAdapter?.addFragment(DaihuoVideoListFragment.newInstance(it.cate_id))
                        }
                        // The last argument is true only for four or fewer tabs: 3 categories pass
                        // true, 6 pass false.
                        magicIndicator?.bindWrapViewPager(
                            context, viewPager,
                            tabs, tabs.size <= 4
                        )
                        // The value passed to start is used as a page position, not matched
                        // against cate_id: a value of 2 opens the third tab.
                        getInt(INTENT_KEY_IN_TYPE_ID, 0)?.let {
                            viewPager?.currentItem = it
                        }
                    }
                }
            })
    }
}
