/*
 * Shows a paged list of items of one type, lets the user apply for an item, change a talent type
 * through a single-select dialog, or cancel a waiting item from a prompt. A page counter drives
 * requestDataList, which runs on first load, pull-to-refresh, load-more, an event bus post and
 * after the talent type changes. Page 1 replaces the adapter data, while later pages append. Each
 * successful response also updates the tip text and the talent button with its cached settings,
 * and may open a two-button dialog. A scroll listener adds up vertical distance to show or hide a
 * back-to-top button.
 */
package com.valtetix.client.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.BaseApplication
import com.valtetix.client.app.TitleBarFragment
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.bean.SubjectBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.adapter.BrowseProductAdapter
import com.valtetix.client.ui.dialog.SelectDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ToastUtils
import com.valtetix.client.utils.DM
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.ext.view.visibleOrGone
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.dialogplus.OnClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

/**
 * Acts as its own refresh/load-more listener and item click listener, and drives the loading,
 * empty and complete states through the StatusLayout returned by getStatusLayout.
 */
class DaihuoPublishListFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusAction {

    companion object {
        const val INTENT_KEY_IN_TYPE = "type"


        /**
         * The type is put in the arguments under INTENT_KEY_IN_TYPE, and requestDataList,
         * publishCancel and publishApply each read it back with getInt on every call.
         */
        fun newInstance(type: Int): DaihuoPublishListFragment {
            val fragment = DaihuoPublishListFragment()
            val bundle = Bundle()
            bundle.putInt(INTENT_KEY_IN_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Running sum of dy from the scroll listener, reset to 0 only by the back-to-top click.
     */
    private var totalDy = 0
    // scroll distance after which the back-to-top button is shown
    private var mHeight = DM.dpToPx(80f).toInt()
    /**
     * Talent button data from the most recent successful response that had one; while it is null,
     * clicking the talent button does nothing.
     */
    private var mTalentBtn: SubjectBean.TalentBtn? = null
    /**
     * Page sent with each list request, starting at 1; the value 1 means the response replaces the
     * list instead of appending to it.
     */
    private var pageNumber = 1

    /**
     * Created on first access in initView, so attachActivity must already be non-null at that
     * point or the !! throws.
     */
    private val adapter: BrowseProductAdapter by lazy { BrowseProductAdapter(attachActivity!!) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }

    private val tv_tip_info: AppCompatTextView? by lazy { findViewById(R.id.tv_tip_info) }
    private val suspensionView: AppCompatImageView? by lazy { findViewById(R.id.home_suspension_btn) }

    private val tv_talent_btn: AppCompatTextView? by lazy { findViewById(R.id.tv_talent_btn) }


    override fun getLayoutId(): Int {
        return R.layout.status_fragment
    }

    override fun initView() {
        adapter?.setOnItemClickListener(this)

        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // The loading state stays up until the first request's onFinished calls showComplete.
        showLoading()
        setOnClickListener(
            R.id.home_suspension_btn, R.id.tv_talent_btn
        )
    }


    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    @SingleClick
    override fun onClick(view: View) {

        when (view.id) {
            R.id.home_suspension_btn -> {
                // Zeroing the sum together with the jump to the top keeps the button hidden until
                // the user scrolls mHeight again.
                totalDy = 0
                suspensionView?.visibility = View.GONE
                recyclerView?.scrollToPosition(0)
            }

            R.id.tv_talent_btn -> {
                if (mTalentBtn == null) {
                    return
                }
                showRadioItemDialog()
            }

        }

    }

    /**
     * Does nothing without radio items. The preselected index is the last item whose checked
     * equals 1, or 0 if none does; for example, checked values [0, 1, 1] preselect index 2.
     */
    private fun showRadioItemDialog() {
        if (ListUtils.listIsEmpty(mTalentBtn?.radio_items)) return
        var checkedIndex = 0
        mTalentBtn?.radio_items?.forEachIndexed { index, radioItems ->
            if (radioItems.checked == 1) {
                checkedIndex = index
            }
        }
        SelectDialog.Builder(requireContext()).setList(mTalentBtn?.radio_items).setSingleSelect()
            .setSelect(checkedIndex)
            .setTitle(mTalentBtn?.title).setDesc(mTalentBtn?.desc)
            .setListener(object : SelectDialog.OnListener<OrderDetailBean.RadioItems> {

                override fun onSelected(dialog: BaseDialog?, data: java.util.HashMap<Int, OrderDetailBean.RadioItems>) {
                    var selectedItem: OrderDetailBean.RadioItems? = null
                    // Keeps the value of the last entry iterated; in single-select mode that is
                    // the one chosen item.
                    for (item in data.entries) {
                        selectedItem = item.value
                    }
                    val map: HashMap<String, Any> = HashMap()
                    // If nothing was selected, selectedItem is null and the sent value is the string
                    // "null".
                    map["radio_type"] = selectedItem?.id.toString()
                    // The list is refetched only on success; on failure only the error message is
                    // toasted.
                    Rest.api()
                        .modifyTalentType(map)
                        .continueWith(object : RestContinuation<CommonBean>() {
                            override fun onSuccess(data: CommonBean?, msg: String?) {
                                data?.let { ToastUtils.showToast(context, it.msg) }
                                // Reloads from the first page so the talent button and list
                                // reflect the new type.
                                pageNumber = 1
                                requestDataList()
                            }

                            override fun onFailed(response: Response<*>?) {
                                ToastUtils.showToast(context, response?.errmsg)
                            }

                            override fun onFinished() {
                            }
                        })
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            }).show()
    }

    /**
     * The first request is sent before the event bus observer and the scroll listener are
     * registered.
     */
    override fun initData() {

        requestDataList()

        // Any post on this key reloads from the first page. The posted Boolean is
        // ignored.
        LiveEventBus.get("refresh_publish_list", Boolean::class.java).observe(this) {
            pageNumber = 1
            requestDataList()
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls give negative dy and lower the sum. For example, with mHeight of
                // 80dp on a screen with 2 pixels per dp (160px), the button appears once the sum
                // reaches 160 and hides again when it drops below 160.
                totalDy += dy
                if (totalDy < mHeight) {
                    suspensionView?.visibility = View.GONE
                } else {
                    suspensionView?.visibility = View.VISIBLE
                }

            }
        })
    }

    fun requestDataList() {
        // Sends the fragment type and the current pageNumber.
        val map = HashMap<String, Int>()
        map["type"] = getInt(INTENT_KEY_IN_TYPE)
        map["page"] = pageNumber
        Rest.api()
            .publishList(map)
            .continueWith(object : RestContinuation<SubjectBean>() {
                override fun onSuccess(data: SubjectBean?, msg: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    data?.let {
                        tv_tip_info?.text = it.tips
                        // The tip line is hidden when tips is null or empty.
                        tv_tip_info?.visibility = if (TextUtils.isEmpty(it.tips)) View.GONE else View.VISIBLE
                        // On later pages an empty result marks the last page. For example, if page
                        // 3 returns no items, isLastPage becomes true and setNoMoreData(true)
                        // stops further load-more.
                        if (pageNumber > 1) {
                            refreshLayout?.finishLoadMore()
                            adapter?.run {
                                addData(it.list)
                                isLastPage = ListUtils.listIsEmpty(it.list)
                                refreshLayout?.setNoMoreData(isLastPage)
                            }
                        } else {
                            // Clearing before setting makes a refresh or type change replace the
                            // old rows instead of adding to them.
                            adapter?.clearData()
                            adapter?.setData(it.list)
                        }

                        it.talent_btn?.let { btn ->
                            tv_talent_btn?.visibleOrGone(btn.show_state == 10)
                            tv_talent_btn?.text = btn.btn_title

                            mTalentBtn = btn
                        }

                        // The prompt opens on every response that carries wait_info with a
                        // non-empty path, including refreshes and later pages. The left button
                        // cancels using right_id, and the right button redirects to path.
                        it.wait_info?.let { waitInfo ->
                            if (!TextUtils.isEmpty(waitInfo.path)) {
                                PDialog.getDoubleBtnDialog(context, object : PDialog.OnClickDoubleBtnListener() {
                                    override fun onClickLeftBtn(dialog: PDialog?) {
                                        publishCancel(waitInfo.right_id)
                                        dialog?.dismiss()
                                    }

                                    override fun onClickRightBtn(dialog: PDialog?) {
                                        // context!! throws if the fragment has been detached by
                                        // the time the button is pressed.
                                        AppRedirectManager(context!!, waitInfo.path).inAppRedirect()
                                        dialog?.dismiss()
                                    }

                                }, waitInfo.title, waitInfo.desc, waitInfo.cancel_text, waitInfo.ok_text).show()
                            }
                        }
                    }
                }

                // Ends both the refresh and the load-more animation whichever one started the
                // request, and shows the empty state when the adapter holds no data.
                override fun onFinished() {
                    showComplete()
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (ListUtils.listIsEmpty(adapter?.data)) {
                        showEmpty()
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    // Undoes the increment from onLoadMore so that the next load-more asks for the
                    // same page again; page 1 is never lowered.
                    if (pageNumber > 1) pageNumber--
                }
            })
    }

    /**
     * planId must be non-null, since the !! throws otherwise. Success only shows the returned
     * message and does not reload the list.
     */
    fun publishCancel(planId: Int?) {
        val map = HashMap<String, Any>()
        map["right_id"] = planId!!
        map["type"] = getInt(INTENT_KEY_IN_TYPE)
        Rest.api()
            .publishCancel(map)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, message: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    toast(data?.msg)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = adapter?.getItem(position)
        // Clicks on items whose state is 2 are ignored; any other item is applied for with its
        // plan_id.
        if (item != null && item.state == 2) return
        publishApply(item?.plan_id)

    }

    private fun publishApply(planId: Int?) {
        val map = HashMap<String, Any>()
        map["plan_id"] = planId!!
        map["type"] = getInt(INTENT_KEY_IN_TYPE)
        Rest.api().publishApply(map)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, message: String?) {
                    LatteLogger.d(Gson().toJson(data))
                    data?.let {
                        // A positive error_code shows a one-button dialog whose OK button
                        // redirects to path. Otherwise the message is toasted and the redirect
                        // runs 1500 ms later, skipped if the context is gone by then.
                        if (it.error_code > 0) {
                            DialogsUtil.showOneButtonDialog(
                                context,
                                it.title,
                                it.desc,
                                it.ok_text,
                                false,
                                OnClickListener { dialog, which ->
                                    if (R.id.tv_ok_text == which.id) {
                                        context?.let { it1 ->
                                            AppRedirectManager(it1, it.path).inAppRedirect()
                                        }
                                        dialog.dismiss()
                                    }
                                })
                        } else {
                            toast(it.msg)
                            BaseApplication.getInstance().postDelayed({
                                context?.let { it1 -> AppRedirectManager(it1, it.path).inAppRedirect() }
                            }, 1500)
                        }
                    }
                }

                override fun onFailed(response: Response<*>?) {
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * Going back to page 1 makes the response replace the current list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        requestDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request and is rolled back if it fails.
        pageNumber++
        requestDataList()
    }
}
