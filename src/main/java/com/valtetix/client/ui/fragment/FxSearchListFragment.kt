/*
 * Shows a paged list of search results for one platform and, when a result is tapped, asks the
 * server for a jump target that it opens after a dialog. The platform id comes from the fragment
 * arguments. Query changes arrive as LiveEventBus events; each one resets pageNumber and list_id
 * and calls requestDataList, which also serves pull-to-refresh and load-more. The list_id returned
 * by one page is sent with the next. Tapping an item calls fanxianJump, which stores path_type and
 * path for the shared runnable that opens the target after a delay.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.FanxianJumpBean
import com.valtetix.client.bean.FanxianSearchResultBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.FxSearchListAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.umeng.Global
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

/**
 * The fragment is its own refresh/load-more listener and item-click listener and supplies the
 * status layout used by showLoading, showLayout and showComplete.
 */
class FxSearchListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {

    companion object {
        const val INTENT_KEY_IN_TYPE_ID: String = "platform_id"

        /**
         * The id is stored under INTENT_KEY_IN_TYPE_ID, and both requests read it back with getInt
         * and send it as platform_id.
         */
        fun newInstance(platform_id: Int): FxSearchListFragment {
            val fragment: FxSearchListFragment = FxSearchListFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt(INTENT_KEY_IN_TYPE_ID, platform_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById<SmartRefreshLayout>(R.id.rl_status_refresh)
    }
    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private var adapter: FxSearchListAdapter? = null
    private val suspensionView: AppCompatImageView? by lazy {
        findViewById<AppCompatImageView>(R.id.home_suspension_btn)
    }
    /**
     * Running sum of vertical scroll deltas, compared with mHeight to decide whether the
     * back-to-top button shows.
     */
    private var totalDy: Int? = 0//记录总偏移量
    private var mHeight = DM.dpToPx(80f).toInt()
    private var path_type = 0
    private var keyword = ""
    private var sort = 1
    /**
     * Opaque id from the last response, sent back with the next page; cleared whenever the query
     * starts again from page 1.
     */
    private var list_id = ""
    private var pageNumber = 1
    /**
     * Filled by fanxianJump before the delayed runnable reads it together with path_type.
     */
    private var path: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView() {
        adapter = FxSearchListAdapter(getAttachActivity()!!).apply {
            setOnItemClickListener(this@FxSearchListFragment)
        }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // The loading state is only shown when a global keyword exists, since requests without one
        // may return nothing to wait for.
        if (!TextUtils.isEmpty(Global.instance().keyword)) {
            showLoading(R.color.white)
        }

        // 设置点击监听
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // Resets the offset as well as hiding the button, so that after jumping to the
                // top, scrolling starts counting from zero again.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        // Each event resets the page to 1 and clears list_id before requesting, so a new keyword
        // or sort is never mixed with the previous paging state.
        LiveEventBus.get("search_keyword", String::class.java)
            .observe(this, Observer { keyword ->
                pageNumber = 1
                this.keyword = keyword
                list_id = ""
                requestDataList()
            })
        LiveEventBus.get("search_sort_click", Int::class.java)
            .observe(this, Observer { sort ->
                pageNumber = 1
                this.sort = sort
                list_id = ""
                requestDataList()
            })

        // Here only the paging state is reset; keyword and sort keep their last values.
        LiveEventBus
            .get("fx_search_switch_page", Int::class.java)
            .observe(this) {
                list_id = ""
                pageNumber = 1
                requestDataList()
            }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Deltas are signed, so scrolling down 300 px and then up 250 px leaves totalDy at
                // 50; the button stays visible only while the total is at least mHeight.
                totalDy = totalDy?.plus(dy)
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }
            }
        })
        // First load, made after the observers and the scroll listener are in place.
        requestDataList()
    }

    /**
     * 搜索结果列表
     */
    private fun requestDataList() {
        val params: MutableMap<String?, Any?> = HashMap()
        params["platform_id"] = getInt(INTENT_KEY_IN_TYPE_ID)
        // The keyword sent is read from Global.instance().keyword each time and is left out when
        // empty.
        if (!TextUtils.isEmpty(Global.instance().keyword)) {
            params["keyword"] = Global.instance().keyword
        }
        params["sort"] = sort //商品搜索排序id
        params["page"] = pageNumber //页码
        params["list_id"] = list_id //查询列表id

        Rest.api().fanxianSearch(params).continueWith(object : RestContinuation<FanxianSearchResultBean>() {
            override fun onSuccess(data: FanxianSearchResultBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Taken from each successful response; when data is null this becomes the text
                // "null", and that text is what the next page sends.
                list_id = data?.list_id.toString()
                // Pages after the first are appended; page 1 replaces the adapter data.
                if (pageNumber > 1) {
                    refreshLayout?.finishLoadMore()
                    adapter?.let {
                        it.addData(data?.list)
                        // An empty page marks the end, so for example page 3 returning no items
                        // turns off further load-more.
                        it.setLastPage(ListUtils.listIsEmpty(data?.list))
                        refreshLayout?.setNoMoreData(it.isLastPage())
                    }
                } else {
                    // The empty flag is posted so other views can react to whether the search
                    // found anything; the no-data layout shows only when the adapter ends up
                    // empty.
                    adapter?.setData(data?.list)
                    //通知返回列表是否为空，刷新list大小
                    LiveEventBus
                        .get<Boolean>("fx_search_list_size")
                        .post(ListUtils.listIsEmpty(data?.list))
                    if (ListUtils.listIsEmpty(adapter?.data)) {
                        showLayout(
                            R.drawable.icon_no_data,
                            R.string.status_layout_no_data,
                            R.color.color_66000000,
                            R.color.white,
                            null
                        )
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                // Any failure clears the list and reports it as empty, whatever page was being
                // loaded.
                adapter?.clearData()
                //通知返回列表是否为空，刷新list大小
                LiveEventBus
                    .get<Boolean>("fx_search_list_size")
                    .post(true)
                showLayout(
                    0, R.string.status_layout_no_order_data2, R.color.white, R.color.white, null
                )
            }

            // Both finish calls are made because the same request serves both refresh and
            // load-more.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }
        }

        )
    }

    /**
     * 返利跳转接口
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

        // If the item is null, the three values are null and reach fanxianJump that way.
        val item = adapter?.getItem(position)
        fanxianJump(item?.search_id, item?.goods_sign, item?.goods_id)
    }

    /**
     * Reads the path_type and path fields at run time, so it opens whatever the latest jump
     * response stored.
     */
    val runnable = Runnable {
        context?.let {
            jumpThirdAppNavigator(it, path_type, path)
        }
    }

    private fun fanxianJump(search_id: String?, goods_sign: String?, goods_id: String?) {
        val params: MutableMap<String?, Any?> = HashMap()
        params["platform_id"] = getInt(INTENT_KEY_IN_TYPE_ID)
        // toString turns a null id into the text "null" rather than leaving the key out.
        params["search_id"] = search_id.toString()
        params["goods_sign"] = goods_sign.toString()
        params["goods_id"] = goods_id.toString()

        Rest.api().fanxianJump(params).continueWith(object : RestContinuation<FanxianJumpBean>() {
            override fun onSuccess(data: FanxianJumpBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Returns early when data is null. Both fields are stored before error_code is
                // checked.
                if (data == null) return
                // Stored before the error_code checks because the runnable posted below reads
                // these fields rather than data.
                path_type = data.path_type
                path = data.path
                if (data.error_code == 0) {
                    val dialog = DialogsUtil.showFanxianDialog2(
                        context,
                        data,
                        OnClickListener { dialog, v ->
                            when (v.id) {
                                R.id.closeBtn -> {
                                    dialog?.dismiss()
                                }
                            }
                        }) {
                        // This trailing lambda removes the pending runnable, so the target is not
                        // opened after it runs.
                        BaseApplication.getInstance().removeCallbacks(runnable)
                    }
                    // The runnable and the dialog dismissal are both scheduled 2000 ms ahead on
                    // BaseApplication.
                    BaseApplication.getInstance().postDelayed(runnable, 2000)
                    BaseApplication.getInstance().postDelayed({ dialog.dismiss() }, 2000)
                }

                // In this branch the target opens only from the tv_ok_text button, using data's
                // own path fields instead of the runnable; other popup_type values show nothing
                // here.
                if (data.error_code == 10014) {
                    // 拦截
                    if (data.popup_type == 2) {
                        DialogsUtil.showOneButtonDialog2(
                            context,
                            data.title,
                            data.desc,
                            data.ok_text,
                            false
                        ) { dialog: DialogPlus?, v: View? ->
                            when (v?.id) {
                                R.id.tv_ok_text -> {
                                    dialog?.dismiss()
                                    if (context != null) {
                                        jumpThirdAppNavigator(
                                            context!!, data.path_type, data.path
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        )
    }

    /**
     * Refresh reloads page 1 but keeps list_id from the last response.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestDataList()
    }


    /**
     * Advances the page before requesting, so the next response is appended; for example page 1
     * loaded means this requests page 2 with the current list_id.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNumber++
        requestDataList()
    }
}
