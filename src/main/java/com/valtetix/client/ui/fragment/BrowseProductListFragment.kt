/*
 * Shows a paged list for one scan type, taken from the fragment arguments, loading each page
 * through Rest scanList with pull-to-refresh and load-more, and reloading from page one when a
 * "refresh_browse_list" event arrives. pageNumber is the shared state: refresh and the event reset
 * it to 1, load-more advances it, and the request callbacks read it to decide between replacing
 * and appending rows and to roll it back on failure. Tapping a row calls scanApply, whose reply
 * leads to an external navigator dialog, a delayed opening of the detail screen, or a cancel/open
 * dialog that can call scanCancel. A floating button appears once the list has scrolled past a set
 * distance and jumps back to the top.
 */
package com.valtetix.client.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.QueryBean
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.BrowseProductDetailActivity
import com.valtetix.client.ui.adapter.BrowseProductAdapter
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BrowseProductListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private var adapter: BrowseProductAdapter? = null
    /**
     * 1-based page sent as "page"; a value of 1 makes the reply replace the rows, while anything
     * above 1 makes it append them.
     */
    private var pageNumber = 1
    private val suspensionView: AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }
    /**
     * Running sum of vertical scroll deltas since the last jump to top; it starts at 0 and plus
     * keeps it non-null, so the !! in onScrolled holds.
     */
    private var totalDy: Int? = 0
    /**
     * Scroll distance in pixels (80dp converted by DM) at which the back-to-top button becomes
     * visible.
     */
    private var mHeight = DM.dpToPx(80f).toInt()

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        // attachActivity!! throws if the fragment is not attached, so initView must run while it
        // has an activity.
        adapter = BrowseProductAdapter(attachActivity!!)
            .apply {
                setOnItemClickListener(this@BrowseProductListFragment)
            }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // The loading state stays until the first request's onFinished calls showComplete.
        showLoading()
        setOnClickListener(R.id.home_suspension_btn)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.home_suspension_btn -> {
                // 回到顶部
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        requestDataList()
        // Any post on "refresh_browse_list" reloads from the first page; the Boolean
        // payload is ignored.
        LiveEventBus.get("refresh_browse_list", Boolean::class.java).observe(this, { s ->
            pageNumber = 1
            requestDataList()
        })
        // dy is negative when scrolling up, so the sum tracks the offset, e.g. with mHeight 240:
        // down 300 shows the button, then up 100 (sum 200) hides it again.
        recyclerView?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy = totalDy?.plus(dy)
                if (totalDy!! < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }

            }
        })
    }


    private fun requestDataList() {
        val params = mutableMapOf<String, Int>()
        // scan_type comes from the arguments written by newInstance.
        params["scan_type"] = getInt(INTENT_KEY_IN_SCAN_TYPE)
        params["page"] = pageNumber
        Rest
            .api()
            .scanList(
                params
            )
            .continueWith(object : RestContinuation<SubjectBean>() {
                override fun onSuccess(data: SubjectBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    // pageNumber is read when the reply arrives, so a refresh started before an
                    // older reply returns changes which branch runs.
                    if (pageNumber > 1) {
                        refreshLayout?.finishLoadMore()
                        adapter?.let {
                            it.addData(data?.list)
                            // An empty page marks the end, e.g. page 3 returning no rows sets
                            // isLastPage and tells the refresh layout there is no more data.
                            it.isLastPage = ListUtils.listIsEmpty(data?.list)
                            refreshLayout?.setNoMoreData(it.isLastPage)
                        }
                    } else {
                        // A first page replaces everything, which is how refresh and the bus event
                        // discard earlier pages.
                        adapter?.clearData()
                        adapter?.setData(data?.list)
                    }

                    if (data?.wait_info != null && !TextUtils.isEmpty(data.wait_info?.path)) {
                        val uri = Uri.parse(data.wait_info?.path)
                        // The path's "params" query value is JSON for a QueryBean; if it is
                        // absent, fromJson gets null and returns null, and the return skips the
                        // dialog.
                        val url = uri.getQueryParameter("params")
                        val gson = Gson()
                        val bean: QueryBean = gson.fromJson(url, QueryBean::class.java) ?: return
                        // Offers the pending item: the left button cancels it through scanCancel,
                        // while the right button opens the detail screen for right_id; both
                        // dismiss the dialog.
                        PDialog.getDoubleBtnDialog(context, object : PDialog.OnClickDoubleBtnListener() {
                            override fun onClickLeftBtn(dialog: PDialog?) {
                                scanCancel(bean.right_id)
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                            }

                            override fun onClickRightBtn(dialog: PDialog?) {
                                context?.let {
                                    BrowseProductDetailActivity.start(
                                        it,
                                        bean.right_id
                                    )
                                }
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                            }
                        }, data.wait_info?.title, data.wait_info?.desc, data.wait_info?.cancel_text, data.wait_info?.ok_text).show()
                    }
                }

                // Runs after success or failure, so the loading status, pull-to-refresh spinner
                // and load-more footer are always cleared; the empty hint shows only when the
                // adapter holds no rows afterwards.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (ListUtils.listIsEmpty(adapter?.getData())) {
                        // 显示空提示
                        showEmpty()
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    // Page 1 is never decremented, so a failed refresh leaves pageNumber at 1.
                    if (pageNumber > 1) pageNumber--
                }
            })
    }


    /**
     * Tells the server to drop the given right; planId!! throws on null, and only a successful
     * reply shows a toast with the server message.
     */
    private fun scanCancel(planId: Int?) {
        val params = mutableMapOf<String, Any>()
        params["right_id"] = planId!!
        Rest
            .api()
            .scanCancel(params)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    toast(data?.msg)
                }
            })
    }


    companion object {
        const val INTENT_KEY_IN_SCAN_TYPE = "scan_type"
        /**
         * Stores scan_type in the arguments so requestDataList can send it with every page
         * request.
         */
        fun newInstance(scan_type: Int): BrowseProductListFragment {
            val browseProductFragment = BrowseProductListFragment()
            val bundle = Bundle()
            bundle.putInt(INTENT_KEY_IN_SCAN_TYPE, scan_type)
            browseProductFragment.arguments = bundle
            return browseProductFragment
        }
    }

    /**
     * Applies for the tapped row's plan_id; a null item or id reaches scanApply's !! and throws.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = adapter?.getItem(position)
        scanApply(item?.plan_id)
    }

    /**
     * Sends plan_id and routes on the reply: a positive path_type means an external target, and
     * otherwise the path must carry a QueryBean whose right_id opens the detail screen.
     */
    private fun scanApply(planId: Int?) {
        val params = mutableMapOf<String, Any>()
        params["plan_id"] = planId!!
        Rest
            .api()
            .scanApply(params)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    data?.let {
                        if (it.path_type > 0) {
                            // Only a click on tv_ok_text launches jumpThirdAppNavigator with
                            // path_type and path and dismisses the dialog; other clicks leave it
                            // open.
                            DialogsUtil.showOneButtonDialog(
                                context, it.title,
                                it.desc, it.ok_text, false
                            ) { dialog, view ->
                                if (view.id == R.id.tv_ok_text) {
                                    context?.let { it1 ->
                                        jumpThirdAppNavigator(
                                            it1, it.path_type,
                                            it.path
                                        )
                                    }
                                    dialog.dismiss()
                                }
                            }
                        } else {
                            // A null path becomes "", which has no "params" query value, so bean
                            // ends up null.
                            val uri = Uri.parse(it.path ?: "")
                            val url = uri.getQueryParameter("params")
                            val gson = Gson()
                            val bean: QueryBean? = gson.fromJson(url, QueryBean::class.java)

                            // Success needs both error_code 0 and a parsed bean; either one
                            // missing falls to the else branch.
                            if (data.error_code == 0 && bean != null) {
                                // 成功
                                toast(it.msg)
                                // The detail screen opens 1.5 s after the toast; context is read
                                // only when the delay ends, so nothing opens if the fragment has
                                // been detached by then.
                                BaseApplication.getInstance().postDelayed({
                                    context?.let {
                                        BrowseProductDetailActivity.start(
                                            it,
                                            bean.right_id
                                        )
                                    }
                                }, 1500)
                            } else {
                                // Without a usable path only the message is shown; on failure with
                                // one the same cancel/open dialog as the list's wait_info is offered.
                                if (bean == null) {
                                    toast(it.msg)
                                } else {
                                    PDialog.getDoubleBtnDialog(context, object : PDialog.OnClickDoubleBtnListener() {
                                        override fun onClickLeftBtn(dialog: PDialog?) {
                                            scanCancel(bean.right_id)
                                            if (dialog != null) {
                                                dialog.dismiss()
                                            }
                                        }

                                        override fun onClickRightBtn(dialog: PDialog?) {
                                            context?.let {
                                                BrowseProductDetailActivity.start(
                                                    it,
                                                    bean.right_id
                                                )
                                            }
                                            if (dialog != null) {
                                                dialog.dismiss()
                                            }
                                        }
                                    }, data.title, data.desc, data.cancel_text, data.ok_text).show()
                                }
                            }
                        }
                    }
                }

                // Shows the server's error message; no state is changed.
                override fun onFailed(response: Response<*>?) {
                    toast(response?.errmsg)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh always restarts from the first page, so the reply replaces the list.
        pageNumber = 1
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number advances before the request and is rolled back if it fails, so the
        // next load-more asks for the same page again.
        pageNumber += 1
        requestDataList()
    }

    /**
     * Gives StatusAction the hint layout from status_fragment to use for its loading, complete and
     * empty states.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }
}
