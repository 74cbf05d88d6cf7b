/*
 * Shows a header image and a two-column grid of platform icons, both filled from one `fanxianHome`
 * API call. The fetch is started by a throttled `refresh_fanxian_data` bus event, by a
 * `login_success` event, or by pull-to-refresh. On success it loads `top_img` into the header and
 * replaces the adapter's list, and `onFinished` ends the refresh and the loading state. Tapping
 * the search bar or a grid item goes ahead only when `AccountManager` reports signed in; otherwise
 * it opens `LoginActivity`.
 */
package com.valtetix.client.ui.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.Constant
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.FanxianBean
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.manager.AccountManager
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.FxSearchActivity
import com.valtetix.client.ui.activity.HomeActivity
import com.valtetix.client.ui.activity.LoginActivity
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar

/**
 *  描述：返现页面
 **/
class FxFragment : TitleBarFragment<HomeActivity>(),
    BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener,
    StatusAction {

    /**
     * These views are looked up lazily on first access, so they must not be read before the
     * fragment's view exists.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    private val iv_top_img: AppCompatImageView? by lazy { findViewById(R.id.iv_top_img) }
    /**
     * Created in `initView`; it stays null until then, which the `?.` calls tolerate.
     */
    private var adapter: FanxianAdapter? = null

    companion object {
        fun newInstance(): FxFragment {
            return FxFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fx
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()

        recyclerView?.layoutManager=GridLayoutManager(context,2)
        // The `!!` throws if `attachActivity` is null at this point.
        adapter=FanxianAdapter(attachActivity!!)
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter=adapter


        // 700ms 内的重复刷新事件只处理一次
        LiveEventBus.get("refresh_fanxian_data", Boolean::class.java).observe(this) {
            val time = Calendar.getInstance().timeInMillis
            // `lastClickTime` starts at 0, so the first event passes. A dropped event does not
            // update `lastClickTime`, so a steady stream of events still fetches once per
            // `TAB_SWITCH_DELAY_TIME` window.
            if (time - lastClickTime > Constant.TAB_SWITCH_DELAY_TIME) {
                lastClickTime = time
                fanxianHome()
            }
        }
        // Unlike the refresh event, the login event is not throttled.
        LiveEventBus.get("login_success", Boolean::class.java).observe(this) {
            fanxianHome()
        }


        // Only pull-to-refresh is used, which is why `onLoadMore` is empty.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        setOnClickListener(R.id.cl_search_fanxian)
    }

    /**
     * As a property, this is initialized at construction, so it is set before the observer in
     * `initView` can read it.
     */
    private var lastClickTime: Long = 0
    override fun initData() {
        // Nothing here starts a fetch. The loading state lasts until a trigger set up in
        // `initView` calls `fanxianHome` and its `onFinished` calls `showComplete`.
        showLoading()
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view.id==R.id.cl_search_fanxian){
            if (AccountManager.getSignState()){
                context?.apply { FxSearchActivity.start(this,0) }
            }else startActivity(LoginActivity::class.java)
        }
    }

    private fun fanxianHome() {
        // `onSuccess` fills the screen, and `onFinished` ends both the refresh and the loading
        // state.
        Rest.api().fanxianHome().continueWith(object : RestContinuation<FanxianBean>() {
            override fun onSuccess(data: FanxianBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // When the fragment is detached, `context` is null and the header image is
                // skipped. The `!!` throws if the header view was not found.
                context?.apply {
                    GlideApp.with(this)
                        .load(data?.top_img)
                        .transition(
                            DrawableTransitionOptions.withCrossFade(300)
                        )
                        .into(iv_top_img!!)
                }

                // Clearing before adding replaces the grid instead of appending to it, so repeated
                // refreshes do not duplicate items.
                adapter?.clearData()
                adapter?.addData(data?.platform_list)


            }

            override fun onFinished() {
                refreshLayout?.finishRefresh()
                showComplete()
            }
        })
    }

    // 与父类的状态栏开关取反
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (AccountManager.getSignState()){
            // If the item has no `path`, the tap does nothing.
            val data = adapter?.getItem(position)
            context?.let { data?.path?.let { it1 -> AppRedirectManager(it,it1).inAppRedirect() } }
        }else{
            startActivity(LoginActivity::class.java)
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        fanxianHome()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Binds each `FanxianBean.PlatformList` item to `item_fx_home` and shows only its icon.
     */
    class FanxianAdapter (context:Context): AppAdapter<FanxianBean.PlatformList>(context){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder:AppViewHolder(R.layout.item_fx_home){
            private val iv_platform_icon: AppCompatImageView? by lazy { findViewById(R.id.iv_platform_icon) }
            override fun onBindView(position: Int) {
                val item = getItem(position)
                // The 8dp dimension resource is read in pixels and truncated by `toInt()` to an
                // integer corner radius. `CenterCrop` runs first, so the corners are rounded on
                // the cropped image.
                GlideApp.with(context)
                    .load(item.icon)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
                    .transition(
                        DrawableTransitionOptions.withCrossFade(300)
                    )
                    .into(iv_platform_icon!!)
            }
        }

    }

}
