/*
 * Shows the help videos of one category in a refreshable list and opens a player when a video is
 * tapped. The category id travels through the fragment arguments: initView reads it, and initData
 * uses it to fire the first request. Each response either replaces the adapter data (page 1) or
 * appends to it (later pages). When the request finishes, the loading state and refresh animation
 * are cleared, and an empty-state layout is shown if the adapter holds nothing. A scroll listener
 * adds up vertical scroll offsets to show a back-to-top button past a threshold; tapping that
 * button resets the count.
 */
package com.valtetix.client.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.DaihuoHelpVideo
import com.valtetix.client.http.glide.GlideApp
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.VideoPlayActivity
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

class DaihuoVideoListFragment
    : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusAction {

    companion object {

        /**
         * Use this factory rather than the constructor, because initView reads cate_id only from
         * the arguments Bundle set here.
         */
        fun newInstance(cate_id: Int): DaihuoVideoListFragment {
            val fragment = DaihuoVideoListFragment()
            val bundle = Bundle()
            bundle.putInt("cate_id", cate_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: VideoListAdapter? = null
    // Stays null when the fragment has no arguments; every request site skips the call in that
    // case.
    private var typeID: Int? = 0
    private var pageNumber: Int = 1
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val suspensionView: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }

    // Running sum of every dy from onScrolled, used as an estimate of how far the list sits from
    // the top.
    private var totalDy: Int? = 0;
    // Scroll distance at which the back-to-top button appears.
    private var mHeight = DM.dpToPx(80f).toInt();
    override fun initView() {

        // Throws if the fragment is not attached to an activity when the view is built.
        adapter = VideoListAdapter(attachActivity!!).apply {
            setOnItemClickListener(this@DaihuoVideoListFragment)
        }

        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Only pull-to-refresh starts off enabled, so the append branch in requestDataList runs
        // only once load-more is turned on.
        refreshLayout?.setEnableLoadMore(false)

        // Bundle.getInt returns 0 when the key is missing, so a Bundle without cate_id still
        // triggers a request with id 0.
        typeID = arguments?.getInt("cate_id")
        showLoading()
        //悬浮按钮监听
        setOnClickListener(R.id.home_suspension_btn)

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // The count is reset before jumping to the top so that later scroll deltas are
                // summed from zero again.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
            else -> {
            }
        }
    }

    override fun initData() {

        typeID?.let { requestDataList(it) }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Example: with mHeight at 160, scrolls of 100 then 70 give 170 and show the button; a
            // scroll of -30 brings the sum to 140 and hides it.
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                totalDy = totalDy?.plus(dy);
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })

    }

    private fun requestDataList(categoryId: Int) {

        val map: MutableMap<String, Int> = HashMap()
        map.put("cate_id", categoryId)

        Rest.api().daihuoHelpVideo(map).continueWith(object : RestContinuation<DaihuoHelpVideo>() {

            override fun onSuccess(data: DaihuoHelpVideo?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // pageNumber goes above 1 only through onLoadMore; refresh sets it back to 1,
                // which selects the replace branch.
                if (pageNumber > 1) {

                    refreshLayout?.finishLoadMore()
                    adapter?.apply {
                        addData(data?.list)
                        // An empty returned list marks the last page, and setNoMoreData then stops
                        // the footer from offering more loads.
                        setLastPage(ListUtils.listIsEmpty(data?.list))
                        refreshLayout?.setNoMoreData(isLastPage())
                    }

                } else {
                    adapter?.apply {
                        clearData()
                        setData(data?.list)
                    }
                }
            }

            // The empty-state check runs here against the adapter's full data, not the latest
            // response, so a failed refresh over existing items keeps them visible.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showLayout(R.drawable.icon_no_data, R.string.status_layout_no_order_data, R.color.color_66000000, R.color.white,
                            null)
                }

            }

        })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

        // A null item passes a null source to the player builder.
        val item = adapter?.getItem(position)
        val context: Context? = context
        // Context is null once the fragment is detached, and then no activity is started.
        if (context != null) {
            VideoPlayActivity.Builder().setVideoTitle("")
                .setVideoSource(item?.video_url)
                .setActivityOrientation(1)
                .start(context)
        }
    }

    // Resets to the first page so that the success handler clears and replaces the list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        typeID?.let { requestDataList(it) }
    }

    // Moves the page counter forward so the response is appended rather than replacing the list.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber++
        typeID?.let { requestDataList(it) }
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    //视频列表类
    class VideoListAdapter(context: Context) : AppAdapter<DaihuoHelpVideo.VideoList>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        /**
         * Each row shows only the cover image; the item's video_url is read in onItemClick.
         */
        inner class ViewHolder : AppViewHolder(R.layout.item_video_list) {

            private val iv_video_image: AppCompatImageView? by lazy { findViewById(R.id.iv_video_image) }

            override fun onBindView(position: Int) {
                val list = getItem(position)

                // The image is center-cropped first so that the rounded corners are cut on the
                // final cropped bounds; it fades in over 300 ms.
                val request = GlideApp.with(context)
                    .load(list.cover_url)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(getContext().getResources().getDimension(R.dimen.dp_8).toInt())
                        )
                    ).diskCacheStrategy(DiskCacheStrategy.ALL)


                // Throws if item_video_list lacks iv_video_image.
                request.into(iv_video_image!!)
            }
        }
    }
}
