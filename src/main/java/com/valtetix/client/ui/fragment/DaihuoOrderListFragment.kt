/*
 * Shows a paged order list for the type id passed in through the arguments, loaded from the REST
 * API with pull-to-refresh, load-more, tap-to-open and a back-to-top button. newInstance stores
 * the id, initView reads it back and shows the loading state, and initData sends the first request
 * and attaches the scroll listener. onRefresh and onLoadMore change the shared pageNumber and then
 * call requestDataList. Its callbacks replace or append the adapter data, end the refresh
 * animations and switch to the empty layout when nothing is loaded.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.DaihuoOrderList
import com.valtetix.client.ext.init
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.DaihuoOrderListAdapter
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class DaihuoOrderListFragment:TitleBarFragment<AppActivity>(),
    OnRefreshLoadMoreListener ,
    BaseAdapter.OnItemClickListener,StatusAction{
    /** 类型 ID  */
    private var typeID:Int?=0
    /**
     * One-based page index: page 1 replaces the list, and any higher page is appended to it.
     */
    private var pageNumber:Int=1
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }

    //回到顶部按钮
    private val suspensionView by lazy { findViewById<AppCompatImageView>(R.id.home_suspension_btn) }
    /**
     * Net vertical scroll in pixels since the last back-to-top tap; the button appears once it
     * reaches mHeight, which is 80dp converted to pixels.
     */
    private var totalDy:Int? = 0
    private var mHeight:Int = DM.dpToPx(80f).toInt()

    private val mAdapter: DaihuoOrderListAdapter by lazy { DaihuoOrderListAdapter(requireContext()) }

    companion object{
        /**
         * The id is stored under "type_id", read back in initView and sent to the server as
         * "state".
         */
        fun newInstance(typeId:Int): DaihuoOrderListFragment {
            val fragment=DaihuoOrderListFragment()
            val bundle=Bundle()
            bundle.putInt("type_id",typeId)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        mAdapter.setOnItemClickListener(this)
        recyclerView?.init(LinearLayoutManager(context), mAdapter)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // If arguments is null, typeID becomes null and no request is ever sent.
        typeID=arguments?.getInt("type_id")
        // The loading view stays up until onFinished calls showComplete.
        showLoading(R.color.white)
        setOnClickListener(R.id.home_suspension_btn)

    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.home_suspension_btn->{
                // The running total is reset here because scrollToPosition does not report the
                // distance it jumped, so the old value would otherwise keep the button visible.
                totalDy=0
                suspensionView?.visibility=View.GONE
                recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        typeID?.let { requestDataList(it) }
        val onScrollListener=object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is positive when scrolling down and negative when scrolling up; for example,
                // 300 down then 250 up leaves 50, which hides the button while mHeight is 80px or
                // more.
                totalDy = totalDy?.plus(dy)

                if(totalDy!! < mHeight){
                    suspensionView?.visibility=View.GONE
                }else{
                    suspensionView?.visibility=View.VISIBLE
                }
            }
        }

        recyclerView?.addOnScrollListener(onScrollListener)
    }

    private fun requestDataList(categoryId:Int){
        val params= HashMap<String,Int>()
        params["state"]=categoryId
        params["page"]=pageNumber

        Rest.api().daihuoOrderList(params).continueWith(object:
            RestContinuation<DaihuoOrderList>() {
            override fun onSuccess(data: DaihuoOrderList?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Only load-more pages are appended, and an empty page here marks the adapter as
                // the last page and tells the refresh layout there is no more data.
                if(pageNumber>1){
                    refreshLayout?.finishLoadMore()
                    mAdapter.addData(data?.list)
                    mAdapter.isLastPage=ListUtils.listIsEmpty(data?.list)
                    refreshLayout?.setNoMoreData(mAdapter.isLastPage)
                }else{
                    // On page 1 the old list is cleared and the new one set, so a refresh shows
                    // only fresh data.
                    mAdapter.clearData()
                    mAdapter.setData(data?.list)
                }
            }

            // Both finishRefresh and finishLoadMore are called because this callback does not know
            // which gesture started the request.
            override fun onFinished() {
                //隐藏加载视图
                showComplete()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                //切换到空布局
                if(ListUtils.listIsEmpty(mAdapter.data)){
                    showLayout(R.drawable.icon_no_data,R.string.status_layout_no_order_data,R.color.color_66000000,R.color.white,null)
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                // A failed page-1 request keeps pageNumber at 1.
                if(pageNumber>1) pageNumber--
            }
        })
    }

    /**
     * [OnItemClickListener]
     *
     * @param recyclerView   RecyclerView对象
     * @param itemView       被点击的条目对象
     * @param position       被点击的条目位置
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item=mAdapter.getItem(position)
        // Items without a path do nothing when tapped.
        if(TextUtils.isEmpty(item?.path)){
            return
        }
        item?.let { obj: DaihuoOrderList.OrderList ->
            obj.path?.let { path->
                context?.let { ctx->
                    val mAppRedirectManager=AppRedirectManager(ctx,path)
                    mAppRedirectManager.inAppRedirect()
                }
            }
        }
    }

    /**
     * [OnRefreshLoadMoreListener]
     */

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the success callback replace the list instead of appending to it.
        pageNumber=1
        typeID?.let {
            requestDataList(it)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, and is rolled back if the request fails.
        pageNumber++
        typeID?.let {
            requestDataList(it)
        }
    }

    /**
     * StatusAction uses this layout for the loading and empty states shown above.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }
}
