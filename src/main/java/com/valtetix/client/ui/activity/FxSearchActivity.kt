/*
 * Runs a search screen that fetches a platform list from the server and builds one
 * FxSearchListFragment page per platform in a ViewPager, with titles shown in a MagicIndicator.
 * The typed keyword, the chosen sort and the selected platform id are posted on LiveEventBus
 * channels instead of being passed to the pages directly. initView prepares the empty adapter and
 * the keyboard, and initData wires the search action, starts the request and listens for a flag
 * that toggles the help image and sort bar. When the request succeeds, bean stores the platform
 * list that onPageSelected later indexes by page position. That is why pages must be added in list
 * order. The help image and its redirect tag always follow the selected page.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppFragment
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.bean.FanxianSearchInfoBean
import com.valtetix.client.ext.bindWrapViewPagerForOrder
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.fragment.FxSearchListFragment
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.TextViewUtil
import com.google.gson.Gson
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.ext.view.goneOrVisible
import com.hjq.base.ext.view.visibleOrGone
import com.hjq.umeng.Global
import com.hjq.widget.view.ClearEditText
import com.jeremyliao.liveeventbus.LiveEventBus
import net.lucode.hackware.magicindicator.MagicIndicator

class FxSearchActivity: AppActivity(), ViewPager.OnPageChangeListener {

    companion object {
        @CheckNet
        @Log
        fun start(context: Context, platform_id: Int) {
            context.startActivity(Intent(context, FxSearchActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_PLATFORM_ID, platform_id)
                // Starting an activity from a context that is not an Activity, such as the
                // application context, needs FLAG_ACTIVITY_NEW_TASK, or the start fails.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * The int stored under this key is read back in fxSearchInfo as the ViewPager item index,
         * not matched against platform ids.
         */
        const val INTENT_KEY_IN_PLATFORM_ID = "platform_id"
    }

    private val et_search_keyword by lazy { findViewById<ClearEditText>(R.id.et_search_keyword) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private val iv_help_img by lazy { findViewById<AppCompatImageView>(R.id.iv_help_img) }
    private val ll_sort by lazy { findViewById<LinearLayoutCompat>(R.id.ll_sort) }
    private val tv_sort_synthesize by lazy { findViewById<AppCompatTextView>(R.id.tv_sort_synthesize) }
    private val tv_sort_sales by lazy { findViewById<AppCompatTextView>(R.id.tv_sort_sales) }
    private val tv_sort_price by lazy { findViewById<AppCompatTextView>(R.id.tv_sort_price) }

    private val magicIndicator by lazy { findViewById<MagicIndicator>(R.id.magic_indicator) }
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Only price taps change this value, flipping it between 0 and 1. Tapping the other sort
     * options leaves it as it is.
     */
    private var sort: Int = 0

    /**
     * Stays null until fxSearchInfo succeeds, so page events before then look up nothing and post
     * or load null.
     */
    private var bean: FanxianSearchInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fx_search_activity
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()

        pagerAdapter = FragmentPagerAdapter(this)
        // Clears the keyword held in the shared Global instance, so a keyword from an earlier
        // search does not stay set on this screen.
        Global.instance().keyword = ""
        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(this)

        // The 100 ms delay asks for focus and the soft keyboard after the screen has been set up.
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        BaseApplication.getInstance().postDelayed({
            et_search_keyword?.requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(et_search_keyword, InputMethodManager.SHOW_IMPLICIT)
        }, 100)


        // Each listed id is sent to onClick, which branches on view.id.
        setOnClickListener(
            R.id.iv_help_img, R.id.tv_sort_synthesize, R.id.tv_sort_sales, R.id.tv_sort_price,
            R.id.tv_search_btn
        )
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_help_img -> {
                // The tag holds the current platform's redirect path, set in onSuccess and
                // onPageSelected. A null tag or a blank string leaves the tap without effect.
                iv_help_img?.tag ?: return
                if (TextUtils.isEmpty(iv_help_img?.tag.toString())) {
                    return
                }
                AppRedirectManager(context, iv_help_img?.tag.toString()).inAppRedirect()

            }

            R.id.tv_search_btn -> {
                hideKeyboard(currentFocus)

                // Does the same as the keyboard search action in initData: stores the text in
                // Global and posts it on "search_keyword".
                Global.instance().keyword = et_search_keyword?.text.toString()
                LiveEventBus.get<String>("search_keyword").post(et_search_keyword?.text.toString())
            }


            // Marks the combined sort as active by showing it in black and dimming the other two,
            // resets the price arrow to the neutral icon and posts 1. It does not reset sort, so
            // the next price tap continues from where it left off.
            R.id.tv_sort_synthesize -> {
                tv_sort_synthesize?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )

                tv_sort_sales?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_66000000
                    )
                )

                tv_sort_price?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_66000000
                    )
                )

                TextViewUtil.setDrawableEnd(
                    context,
                    tv_sort_price,
                    R.drawable.icon_sort_normal
                )
                LiveEventBus.get<Int>("search_sort_click").post(1)
            }

            // Same pattern as the combined sort, but sales is highlighted and 2 is posted.
            R.id.tv_sort_sales -> {
                tv_sort_synthesize?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_66000000
                    )
                )

                tv_sort_sales?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )

                tv_sort_price?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_66000000
                    )
                )

                TextViewUtil.setDrawableEnd(
                    context,
                    tv_sort_price,
                    R.drawable.icon_sort_normal
                )
                LiveEventBus.get<Int>("search_sort_click").post(2)
            }

            R.id.tv_sort_price -> {

                tv_sort_synthesize?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_66000000
                    )
                )

                tv_sort_sales?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_66000000
                    )
                )

                tv_sort_price?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )

                // For example, starting at 0, the first price tap sets sort to 1, shows
                // icon_sort_jiang and posts 3. The second sets it back to 0, shows icon_sort_sheng
                // and posts 4. The third posts 3 again.
                if (sort == 0) {
                    sort = 1
                    TextViewUtil.setDrawableEnd(
                        context,
                        tv_sort_price,
                        R.drawable.icon_sort_jiang
                    )
                    LiveEventBus.get<Int>("search_sort_click").post(3)

                } else if (sort == 1) {
                    sort = 0
                    TextViewUtil.setDrawableEnd(
                        context,
                        tv_sort_price,
                        R.drawable.icon_sort_sheng
                    )
                    LiveEventBus.get<Int>("search_sort_click").post(4)
                }

            }


        }


    }

    override fun initData() {
        // Only IME_ACTION_SEARCH starts a search. Returning false leaves the action unconsumed, so
        // the editor's default handling still runs.
        et_search_keyword?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //先隐藏虚拟键盘
                hideKeyboard(currentFocus)
                //发起搜索
                Global.instance().keyword = et_search_keyword?.text.toString()
                LiveEventBus.get<String>("search_keyword").post(et_search_keyword?.text.toString())
            }
            false
        }

        fxSearchInfo()

        // The observer is tied to this activity's lifecycle. The single hasData flag drives both
        // the help image and the sort bar.
        LiveEventBus.get<Boolean>("fx_search_list_size", Boolean::class.java)
            .observe(this) { hasData ->
                iv_help_img?.visibleOrGone(hasData)
                ll_sort?.goneOrVisible(hasData)
            }
    }

    private fun fxSearchInfo() {
        // Runs the request through RestContinuation. The whole page setup happens in onSuccess, so
        // until it arrives the pager has no pages.
        Rest.api().fanxianSearchInfo()
            .continueWith(object : RestContinuation<FanxianSearchInfoBean>() {
                override fun onSuccess(data: FanxianSearchInfoBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    bean = data

                    val titleData = mutableListOf<String>()
                    // Adds one title and one fragment per platform, in list order, so title index,
                    // page index and platform_list index match. A null list adds no pages.
                    data?.platform_list?.forEach { vo ->
                        titleData.add(vo.name)
                        pagerAdapter?.addFragment(FxSearchListFragment.newInstance(vo.id))

                    }

                    // Shows the first platform's help image. getOrNull(0) gives null for an empty
                    // list instead of throwing, but the non-null assertion on iv_help_img throws
                    // if that view is not in the layout.
                    GlideApp.with(context)
                        .load(data?.platform_list?.getOrNull(0)?.help_img)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(iv_help_img!!)
                    iv_help_img?.tag = data?.platform_list?.getOrNull(0)?.path
                    magicIndicator?.bindWrapViewPagerForOrder(
                        context,
                        viewPager,
                        titleData
                    )

                    //指定要展示的页面
                    viewPager?.currentItem = getInt(INTENT_KEY_IN_PLATFORM_ID, 0)
                }
            })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Keeps the indicator in step with swipes, posts the new platform's id and swaps in its help
     * image and redirect path. get(position) assumes the page index is within platform_list, which
     * holds because the pages were built from that same list.
     */
    override fun onPageSelected(position: Int) {
        magicIndicator?.onPageSelected(position)

        LiveEventBus.get<Int>("fx_search_switch_page").post(bean?.platform_list?.get(position)?.id)

        GlideApp.with(context)
            .load(bean?.platform_list?.get(position)?.help_img)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .into(iv_help_img!!)
        iv_help_img?.tag = bean?.platform_list?.get(position)?.path


    }
}
