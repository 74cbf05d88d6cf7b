/*
 * Shows a user's invite statistics above a paged list of invites, with pull-to-refresh, load-more,
 * a rules dialog and a share button. Every fetch goes through inviteList. It requests the page
 * held in pageNumber. On success it either appends rows (pages above 1) or replaces the list and
 * header counters (page 1). It always stores the response in inviteBean, which the share button
 * reads later. Fetches start from two event-bus events and from the refresh layout's callbacks;
 * initData only shows the loading state. The fields pageNumber, inviteBean and lastClickTime are
 * shared between these callbacks.
 */
package com.valtetix.client.ui.fragment

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.Constant
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.InviteBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.activity.HomeActivity
import com.valtetix.client.ui.adapter.InviteAdapter
import com.valtetix.client.ui.dialog.ShareDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.util.listConvertString
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.dialogplus.DialogPlus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.util.Calendar
import java.util.HashMap

/**
 * The fragment itself is passed as the view click listener, the adapter item-click listener and
 * the refresh/load-more listener, so all of these callbacks land in the overrides below.
 */
class InviteFragment : TitleBarFragment<HomeActivity?>(), StatusAction, BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {

    /**
     * Each view is looked up on first access, so these properties must not be read before the
     * layout is inflated; each can be null if the id is missing from the layout.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView?  by lazy { findViewById(R.id.rv_status_list) }
    private val inviteCountView: AppCompatTextView?  by lazy { findViewById(R.id.tv_invite_count) }
    private val orderCountView: AppCompatTextView?  by lazy { findViewById(R.id.tv_order_count) }
    private val moneyView: AppCompatTextView?  by lazy { findViewById(R.id.tv_money) }
    private val coinView: AppCompatTextView?  by lazy { findViewById(R.id.tv_coin) }
    private val tv_invite_rule: AppCompatTextView? by lazy { findViewById(R.id.tv_invite_rule) }
    private val emptyView: LinearLayoutCompat? by lazy { findViewById(R.id.empty_view_layout) }
    private val inviteListView: LinearLayoutCompat? by lazy { findViewById(R.id.invite_list_layout) }
    private val tv_invite_friends: AppCompatTextView? by lazy { findViewById(R.id.tv_invite_friends) }
    /**
     * A 1-based page index: the value 1 makes a successful response replace the list, while any
     * higher value makes it append.
     */
    private var pageNumber = 1
    private var adapter: InviteAdapter? = null
    companion object {
        fun newInstance(): InviteFragment {
            return InviteFragment()
        }
    }

    /**
     * Time in milliseconds of the last accepted "refresh_invite_data" event; it starts at 0, so
     * the first event is always accepted.
     */
    private var lastClickTime: Long = 0
    override fun initView() {
        statusBarConfig
            .statusBarDarkFont(false) // 修改沉浸式状态栏字体颜色
            .init()
        // The non-null assertion throws if the fragment is not attached to an activity when
        // initView runs.
        adapter = InviteAdapter(attachActivity!!).also { it.setOnItemClickListener(this) }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        tv_invite_friends?.setOnClickListener(this)
        tv_invite_rule?.setOnClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Observing with the fragment as lifecycle owner ties delivery to the fragment's
        // lifecycle. An event is accepted only when more than Constant.TAB_SWITCH_DELAY_TIME has
        // passed since the last accepted one; rejected events leave lastClickTime unchanged.
        LiveEventBus.get("refresh_invite_data", Boolean::class.java).observe(this) { _ ->
            // 700 毫秒内重复的刷新事件忽略
            val currentTime = Calendar.getInstance().timeInMillis
            if (currentTime - lastClickTime > Constant.TAB_SWITCH_DELAY_TIME) {
                lastClickTime = currentTime
                pageNumber = 1
                inviteList()
            }
        }
        // Unlike the refresh event, this one is not throttled, so each login event reloads page 1.
        LiveEventBus.get("login_success", Boolean::class.java).observe(this){
            pageNumber = 1
            inviteList()
        }
    }

    /**
     * The loading state stays visible until a fetch reaches onFinished, which calls showComplete.
     */
    override fun initData() {
        showLoading()
    }
    /**
     * Holds the latest successful response from any page, including load-more pages. While it is
     * null, the share button does nothing.
     */
    private var inviteBean: InviteBean? = null
    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_invite_rule ->{
                // The rule text is placed in the view's tag by a successful page-1 load, so before
                // that load the tag is empty and the click is ignored.
                if(TextUtils.isEmpty(tv_invite_rule?.tag?.toString())){
                    return
                }
                DialogsUtil.showOneButtonDialog2(context, "邀请规则", tv_invite_rule?.tag.toString(), "我知道了",false) { plus: DialogPlus, _: View ->
                    plus.dismiss()
                }
            }
            R.id.tv_invite_friends -> {
                if(inviteBean==null)return
                // A share_type of 1 opens a web-link share sheet and 2 opens a copy dialog; any
                // other value makes the click do nothing.
                if(inviteBean?.share_type==1){
                    val umWeb = UMWeb(inviteBean?.share_info?.path)
                    umWeb.setTitle(inviteBean?.share_info?.share_title)
                    umWeb.setThumb(UMImage(context, R.mipmap.app_logo))
                    umWeb.setDescription(inviteBean?.share_info?.share_description)
                    attachActivity?.let {
                        ShareDialog.Builder(
                            it
                        )
                            .setShareLink(umWeb)
                            .setListener(object : UmengShare.OnShareListener {
                                override fun onStart(platform: Platform?) {
                                    super.onStart(platform)
                                }

                                override fun onSucceed(platform: Platform?) {
                                    toast("分享成功")
                                }

                                override fun onError(platform: Platform?, t: Throwable) {
                                    toast(t.message)
                                }

                                override fun onCancel(platform: Platform?) {
                                    toast("分享取消")
                                }
                            })
                            .show()
                    }
                }
                if(inviteBean?.share_type==2){
                    inviteBean?.share_popup?.let {
                        showSixDialog(it.desc,it.title,it.ok_text,it.tkl_word,it.path_type,it.path)
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * The desc list is joined into one string for the dialog body. Any button press dismisses the
     * dialog, and only the openApp button goes on to launch the third-party app with pathType and
     * path.
     */
    private fun showSixDialog(desc:List<String>?,title:String,okText:String,tklWord:String,pathType:Int,path:String){
        DialogsUtil.showSingleCopyDialog(getContext(),title,desc.listConvertString(),okText,true,tklWord) { plus: DialogPlus, view: View ->
            plus.dismiss()
            when(view.id){
                R.id.openApp ->{
                   context?.let {
                       jumpThirdAppNavigator(it,pathType, path)
                   }
                }
            }
        }
    }


    /**
     * Fetches the page held in pageNumber, so callers set pageNumber first; both event observers
     * reset it to 1 before fetching.
     */
    private fun inviteList(){
        // The request carries only the page number; the page size is not sent from here.
        val params: MutableMap<String, Int> = HashMap()
        params["page"] = pageNumber
        Rest.api()
            .inviteList(params)
            .continueWith(object : RestContinuation<InviteBean>() {
                override fun onSuccess(data: InviteBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    inviteBean = data
                    // On later pages the rows are appended. A page that comes back empty marks the
                    // adapter as on its last page and disables further load-more.
                    if(pageNumber>1){
                        refreshLayout?.finishLoadMore()
                        adapter?.let {
                            it.addData(data?.list)
                            it.isLastPage = ListUtils.listIsEmpty(data?.list)
                            refreshLayout?.setNoMoreData(it.isLastPage)
                        }
                    }else{
                        // On page 1 the list is replaced and the header counters and rule text are
                        // refreshed. A null body leaves the old list and header in place.
                        data?.let {
                            adapter?.clearData()
                            adapter?.data = it.list
                            tv_invite_rule?.tag=it.rule_list.listConvertString()
                            inviteCountView?.text=it.invite_info?.invite_num
                            orderCountView?.text=it.invite_info?.invite_order_num
                            moneyView?.text=it.invite_info?.credit_money
                            coinView?.text=it.invite_info?.credit_point
                        }

                    }
                }

                // This stops both the refresh and load-more indicators, whichever one started the
                // request. Emptiness is checked against the adapter data after any update, and it
                // switches both the empty view and the list container's background drawable.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    emptyView?.visibility= if(ListUtils.listIsEmpty(adapter?.data)){
                        android.view.View.VISIBLE
                    }else{
                        android.view.View.GONE
                    }
                    inviteListView?.setBackgroundResource(if(ListUtils.listIsEmpty(adapter?.data))
                        R.drawable.shape_ffffff_8 else R.drawable.shape_ffffff_8_top)
                }

                override fun onFailed(response: Response<*>?) {
                    // For example, if page 3 is loaded, load-more moves to 4, and that request
                    // fails, the value returns to 3 so the next load-more asks for 4 again. Page 1
                    // is never decremented.
                    if (pageNumber > 1) pageNumber--
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * This returns the opposite of the base class's default.
     */
    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled()
    }

    /**
     * [StatusAction]
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite
    }

    /**
     * [BaseAdapter.OnItemClickListener]
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: android.view.View?, position: Int) {

    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh always restarts from page 1, so the response replaces the list instead
        // of appending to it.
        pageNumber=1
        inviteList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request and is rolled back if the request fails.
        pageNumber++
        inviteList()
    }
}
