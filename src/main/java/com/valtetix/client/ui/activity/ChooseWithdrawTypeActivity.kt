/*
 * Shows a server-provided list of withdrawal methods and handles the popups and redirects that the
 * server attaches to it. initView wires the adapter and the refresh layout, then shows the loading
 * state. initData calls requestData: on success it fills the adapter and may raise a popup from
 * wait_popup, and onFinished ends the loading state and any refresh. Tapping a row branches on its
 * can_withdraw value, and popup_type 8 dialogs call authsign, whose result opens WeChat, the
 * browser or a second dialog. The nested adapter binds each row and dims unavailable entries.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.ChooseWithdrawBean
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.PDialog
import com.valtetix.client.utils.loadImage
import com.valtetix.client.widget.StatusLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 选择提现方式
 */
class ChooseWithdrawTypeActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener,
                                   BaseAdapter.OnItemClickListener {

    /**
     * Status view that StatusAction drives through getStatusLayout. It is looked up on first
     * access and is null if the layout lacks this id.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    /**
     * Pull-to-refresh container. Its refresh callback reruns requestData, and onFinished stops its
     * spinner.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    /**
     * List that shows the adapter rows. It gets its adapter once, in initView.
     */
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }
    /**
     * Created in initView, so it is null only before that. Every later use goes through ?. and
     * does nothing while it is null.
     */
    private var adapter: ChooseWithdrawAdapter? = null
    /**
     * Layout resource handed to AppActivity. It has to contain the status, refresh and list ids
     * that the lazy fields above look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_choose_withdraw_type
    }

    /**
     * Sets up the views before any data arrives. The adapter is attached and the click listener
     * registered here, and showLoading covers the screen until onFinished calls showComplete.
     */
    override fun initView() {
        // Asks the status bar configuration for a dark font, and init applies that setting to this
        // screen.
        getStatusBarConfig().statusBarDarkFont(true).init()
        adapter = ChooseWithdrawAdapter(getContext())
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Only pull-down refresh is enabled, which is why onLoadMore has nothing to do.
        refreshLayout?.setEnableLoadMore(false)
        showLoading()
    }

    /**
     * Starts the first load. onRefresh reuses the same request.
     */
    override fun initData() {
        requestData()
    }

    /**
     * Fetches the withdrawal list and an optional wait_popup in one call. Each success replaces
     * the adapter contents completely. The popup check also runs on every success, so a popup
     * whose show_state is 10 appears again after each pull-to-refresh.
     */
    private fun requestData() {
        // choosewithdraw gives a task, and continueWith attaches the success and finish callbacks
        // below to it.
        Rest.api().choosewithdraw()
                .continueWith(object : RestContinuation<ChooseWithdrawBean>() {
                    override fun onSuccess(data: ChooseWithdrawBean?, msg: String?) {
                        // Logs the whole response serialized as JSON. A new Gson instance is built
                        // on every success.
                        LatteLogger.d(Gson().toJson(data))
                        // Replaces the rows with the response list. A null response or a null list
                        // is passed straight to setData.
                        adapter?.setData(data?.list)
                        // wait_popup and activity are captured by the listeners below. activity is
                        // needed because inside those anonymous objects this refers to the
                        // listener, not the screen.
                        var wait_popup = data?.wait_popup
                        var activity = this@ChooseWithdrawTypeActivity
                        // A popup appears only when wait_popup exists and show_state is exactly
                        // 10; otherwise only the list is shown. The popup_type checks below are
                        // separate ifs, but one value can match at most one of them, and types
                        // other than 8 and 2 show nothing.
                        if (wait_popup != null
                            && wait_popup.show_state == 10
                        ) {
                            // 8: 双按钮授权弹窗
                            if (wait_popup.popup_type == 8) {
                                // Builds the double-button dialog from the popup's title, its desc
                                // (joined into one string by listConvertString), the button texts,
                                // and the bottom and extra descriptions. It is kept in a variable
                                // so the bottom description can be styled and wired before show.
                                var dialog = PDialog.getDoubleBtnDialog(activity,
                                                                        object :
                                                                                PDialog.OnClickDoubleBtnListener() {
                                                                            override fun onClickLeftBtn(
                                                                                    dialog: PDialog?) {
                                                                                // The left button only closes the dialog and makes
                                                                                // no request.
                                                                                dialog?.dismiss()
                                                                            }

                                                                            override fun onClickRightBtn(
                                                                                    dialog: PDialog?) {
                                                                                // The dialog is dismissed before authsign is
                                                                                // requested, so a follow-up dialog raised by the
                                                                                // result appears on its own rather than on top of
                                                                                // this one.
                                                                                dialog?.dismiss()
                                                                                // 点击右按钮，
                                                                                // 跳转对应的授权页面，
                                                                                // 跳转地址为authsign接口返回
                                                                                Rest.api()
                                                                                        .authsign()
                                                                                        .continueWith(
                                                                                                object :
                                                                                                        RestContinuation<CommonBean>() {
                                                                                                    // Handles the authsign result in two independent
                                                                                                    // steps: the let block acts on error_code 0, and the
                                                                                                    // check after it acts on positive codes. A null body
                                                                                                    // or a null error_code matches neither step, and a
                                                                                                    // negative code passes through both, so nothing
                                                                                                    // happens in those cases.
                                                                                                    override fun onSuccess(
                                                                                                            data: CommonBean?,
                                                                                                            msg: String?) {
                                                                                                        data?.let {
                                                                                                            //error_code = 0， 授权成功
                                                                                                            when (data?.error_code) {
                                                                                                                // mobile_type
                                                                                                                // ==
                                                                                                                // 1：微信，
                                                                                                                // 其余：浏览器，
                                                                                                                0 -> {
                                                                                                                    // Example: error_code 0 with mobile_type 1 hands
                                                                                                                    // auth_url to ThirdAppNavigator for WeChat.
                                                                                                                    // mobile_type 2, or any other value including null,
                                                                                                                    // opens auth_url in BrowserActivity, because the two
                                                                                                                    // remaining branches are identical.
                                                                                                                    when (data.mobile_type) {
                                                                                                                        1 -> {
                                                                                                                            ThirdAppNavigator.startWechatApp(
                                                                                                                                    data.auth_url)
                                                                                                                        }
                                                                                                                        2 -> {
                                                                                                                            BrowserActivity.start(
                                                                                                                                    getContext(),
                                                                                                                                    data.auth_url)
                                                                                                                        }
                                                                                                                        else -> {
                                                                                                                            BrowserActivity.start(
                                                                                                                                    getContext(),
                                                                                                                                    data.auth_url)
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                                else -> {
                                                                                                                }
                                                                                                            }
                                                                                                        }

                                                                                                        //error_code > 0，授权失败，
                                                                                                        if ((data?.error_code ?: 0) > 0) {
                                                                                                            //popup_type = 2,弹窗类型为单按钮，
                                                                                                            if (data?.popup_type == 2) {
                                                                                                                // Single-button follow-up after a positive
                                                                                                                // error_code. title, desc and ok_text come from the
                                                                                                                // authsign response, and desc is passed as is, not
                                                                                                                // through listConvertString. data counts as non-null
                                                                                                                // inside the listener because the popup_type
                                                                                                                // equality check above can only pass when data
                                                                                                                // exists.
                                                                                                                PDialog.getSingleBtnDialog(
                                                                                                                        activity.getContext(),
                                                                                                                        object :
                                                                                                                                PDialog.OnClickSingleBtnListener() {
                                                                                                                            override fun onClickSingleBtn(
                                                                                                                                    dialog: PDialog?) {
                                                                                                                                dialog?.dismiss()
                                                                                                                                // Closes the follow-up and redirects in-app to the
                                                                                                                                // path returned by authsign.
                                                                                                                                AppRedirectManager(
                                                                                                                                        getContext(),
                                                                                                                                        data.path).inAppRedirect()
                                                                                                                            }
                                                                                                                        },
                                                                                                                        data.title,
                                                                                                                        data.desc,
                                                                                                                        data.ok_text)
                                                                                                                        .show()
                                                                                                            }
                                                                                                            //popup_type = 3，弹窗类型为双按钮，
                                                                                                            if (data?.popup_type == 3) {
                                                                                                                // Two-button follow-up: cancel only closes it, and
                                                                                                                // the right button closes it and redirects to
                                                                                                                // data.path. For a positive error_code, popup_type
                                                                                                                // values other than 2 and 3 show no follow-up at
                                                                                                                // all.
                                                                                                                PDialog.getDoubleBtnDialog(
                                                                                                                        activity,
                                                                                                                        object :
                                                                                                                                PDialog.OnClickDoubleBtnListener() {
                                                                                                                            override fun onClickLeftBtn(
                                                                                                                                    dialog: PDialog?) {
                                                                                                                                dialog?.dismiss()
                                                                                                                            }

                                                                                                                            override fun onClickRightBtn(
                                                                                                                                    dialog: PDialog?) {
                                                                                                                                dialog?.dismiss()
                                                                                                                                AppRedirectManager(
                                                                                                                                        getContext(),
                                                                                                                                        data.path).inAppRedirect()
                                                                                                                            }
                                                                                                                        },
                                                                                                                        data.title,
                                                                                                                        data.desc,
                                                                                                                        data.cancel_text,
                                                                                                                        data.ok_text)
                                                                                                                        .show()
                                                                                                            }
                                                                                                        }
                                                                                                    }

                                                                                                    // A failed authsign call on this path is shown as a
                                                                                                    // toast of the server's errmsg. The authsign request
                                                                                                    // in onItemClick does not override onFailed.
                                                                                                    override fun onFailed(
                                                                                                            response: Response<*>?) {
                                                                                                        this@ChooseWithdrawTypeActivity.toast(
                                                                                                                response?.errmsg)
                                                                                                    }
                                                                                                })
                                                                            }
                                                                        },
                                                                        wait_popup.title,
                                                                        listConvertString(
                                                                                wait_popup.desc),
                                                                        wait_popup.cancel_text,
                                                                        wait_popup.ok_text,
                                                                        wait_popup.bottom_desc,
                                                                        wait_popup.ext_desc)
                                // Colours the bottom description with the color_F5222D resource.
                                // This styling is applied only to the popup_type 8 dialog.
                                dialog.bottomDescView.setTextColor(ContextCompat.getColor(
                                        activity.getContext(), R.color.color_F5222D))
                                // Tapping the bottom description closes the dialog and redirects
                                // to bottom_path without calling authsign. The dialog can
                                // therefore be left by the left button, the right button or this
                                // text.
                                dialog.bottomDescView.setOnClickListener {
                                    dialog.dismiss()
                                    AppRedirectManager(activity.getContext(),
                                                       wait_popup.bottom_path).inAppRedirect()
                                }
                                // Shown last, after the bottom view has been styled and wired.
                                dialog.show()
                            }
                            //单按钮弹窗，点击确定为弹窗配置的跳转页面，
                            if (wait_popup.popup_type == 2) {
                                // Single-button wait_popup: the button closes the dialog and
                                // redirects in-app to wait_popup.path, with no authsign call.
                                PDialog.getSingleBtnDialog(activity.getContext(),
                                                           object :
                                                                   PDialog.OnClickSingleBtnListener() {
                                                               override fun onClickSingleBtn(
                                                                       dialog: PDialog?) {
                                                                   dialog?.dismiss()
                                                                   AppRedirectManager(getContext(),
                                                                                      wait_popup.path).inAppRedirect()
                                                               }
                                                           },
                                                           wait_popup.title,
                                                           listConvertString(wait_popup.desc),
                                                           wait_popup.ok_text).show()
                            }
                        }
                    }

                    // Cleanup after the list request. showComplete ends the loading state started
                    // in initView, and finishRefresh stops a spinner started through onRefresh.
                    // This continuation does not override onFailed.
                    override fun onFinished() {
                        showComplete()
                        refreshLayout?.finishRefresh()
                    }
                })
    }

    /**
     * Gives StatusAction the view it switches for showLoading and showComplete. It is null if the
     * layout lacks the id.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout;
    }

    /**
     * Pull-down reloads the whole list and checks wait_popup again. The spinner stops in
     * onFinished.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
    }

    /**
     * Empty because load-more is switched off in initView.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    companion object {
        /**
         * Opens this screen from a given Context with no extras, so everything it shows comes from
         * requestData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseWithdrawTypeActivity::class.java))
        }
    }

    /**
     * Handles a row tap according to the can_withdraw value of the adapter item at position; a
     * null item does nothing. The checks are separate ifs on one value, so at most one runs. 1
     * redirects to the row's path. 2 shows popup_info, using authsign for type 8. 3 shows
     * popup_info whose buttons redirect directly. 4 or any other value does nothing.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        var itemData = adapter?.getItem(position)
        itemData?.run {
            // can_withdraw ==1, 点击跳转对应页面
            if (can_withdraw == 1) {
                // Direct entry: redirects in-app to the row's own path without any dialog.
                AppRedirectManager(getContext(), path).inAppRedirect()
            }
            // can_withdraw ==2, 接口返回的 popup_info 中有弹窗配置，
            // 弹窗类型为单按钮，点击确定为弹窗配置的跳转页面。
            // 弹窗类型为双按钮，点击右按钮请求authsign接口。
            if (can_withdraw == 2) {
                // Inside this run block, unqualified names such as title, desc, path and
                // popup_type resolve against popup_info before the tapped row. A null popup_info
                // shows nothing.
                var popup_info_bean = popup_info
                popup_info_bean?.run {
                    // 8: 双按钮授权弹窗
                    if (popup_type == 8) {
                        // Same authsign dialog as the wait_popup one in requestData, built here
                        // from popup_info. It is kept in a variable so its bottom description can
                        // be styled and wired before show.
                        var dialog = PDialog.getDoubleBtnDialog(
                                this@ChooseWithdrawTypeActivity,
                                object : PDialog.OnClickDoubleBtnListener() {
                                    override fun onClickLeftBtn(dialog: PDialog?) {
                                        dialog?.dismiss()
                                    }

                                    override fun onClickRightBtn(dialog: PDialog?) {
                                        // Closes the dialog and then requests authsign. The result
                                        // is handled as in requestData: error_code 0 opens
                                        // auth_url, and positive codes may raise a follow-up
                                        // dialog.
                                        dialog?.dismiss()
                                        // 点击右按钮，跳转对应的授权页面，
                                        // 跳转地址为authsign接口返回
                                        Rest.api()
                                                .authsign()
                                                .continueWith(object :
                                                        RestContinuation<CommonBean>() {
                                                    override fun onSuccess(
                                                            data: CommonBean?,
                                                            msg: String?) {
                                                        // The let block runs only for a non-null body.
                                                        // Inside it, the error_code check is the only thing
                                                        // that leads to opening auth_url.
                                                        data?.let {
                                                            //error_code = 0， 授权成功
                                                            when (data?.error_code) {
                                                                // mobile_type == 1：微信，
                                                                // 其余：浏览器，
                                                                0 -> {
                                                                    // mobile_type 1 launches WeChat with auth_url. 2 and
                                                                    // every other value open BrowserActivity with the
                                                                    // same URL.
                                                                    when (data.mobile_type) {
                                                                        1 -> {
                                                                            ThirdAppNavigator.startWechatApp(
                                                                                    data.auth_url)
                                                                        }
                                                                        2 -> {
                                                                            BrowserActivity.start(
                                                                                    getContext(),
                                                                                    data.auth_url)
                                                                        }
                                                                        else -> {
                                                                            BrowserActivity.start(
                                                                                    getContext(),
                                                                                    data.auth_url)
                                                                        }
                                                                    }
                                                                }
                                                                else -> {
                                                                }
                                                            }
                                                        }
                                                        //error_code > 0，授权失败，
                                                        if ((data?.error_code ?: 0) > 0) {
                                                            //popup_type = 2,弹窗类型为单按钮，
                                                            if (data?.popup_type == 2) {
                                                                // Example: error_code 3 with popup_type 2 shows one
                                                                // button that redirects to data.path. With
                                                                // popup_type 3 it shows two buttons, and the right
                                                                // one redirects. With popup_type 5 nothing is shown.
                                                                PDialog.getSingleBtnDialog(
                                                                        this@ChooseWithdrawTypeActivity.getContext(),
                                                                        object :
                                                                                PDialog.OnClickSingleBtnListener() {
                                                                            override fun onClickSingleBtn(
                                                                                    dialog: PDialog?) {
                                                                                dialog?.dismiss()
                                                                                AppRedirectManager(
                                                                                        getContext(),
                                                                                        data.path).inAppRedirect()
                                                                            }
                                                                        },
                                                                        data.title,
                                                                        data.desc,
                                                                        data.ok_text).show()
                                                            }
                                                            //popup_type = 3，弹窗类型为双按钮，
                                                            if (data?.popup_type == 3) {
                                                                // The cancel button only dismisses. The right button
                                                                // dismisses and redirects to the path returned by
                                                                // authsign, not to popup_info's path.
                                                                PDialog.getDoubleBtnDialog(
                                                                        this@ChooseWithdrawTypeActivity,
                                                                        object :
                                                                                PDialog.OnClickDoubleBtnListener() {
                                                                            override fun onClickLeftBtn(
                                                                                    dialog: PDialog?) {
                                                                                dialog?.dismiss()
                                                                            }

                                                                            override fun onClickRightBtn(
                                                                                    dialog: PDialog?) {
                                                                                dialog?.dismiss()
                                                                                AppRedirectManager(
                                                                                        getContext(),
                                                                                        data.path).inAppRedirect()
                                                                            }
                                                                        },
                                                                        data.title,
                                                                        data.desc,
                                                                        data.cancel_text,
                                                                        data.ok_text).show()
                                                            }
                                                        }
                                                    }
                                                })
                                    }
                                },
                                title,
                                listConvertString(desc),
                                cancel_text,
                                ok_text,
                                bottom_desc,
                                ext_desc)
                        // Colours the bottom description with the color_F5222D resource. Tapping
                        // it closes the dialog and redirects to the popup's bottom_path, skipping
                        // authsign.
                        dialog.bottomDescView.setTextColor(ContextCompat.getColor(getContext(),
                                                                                  R.color.color_F5222D))
                        dialog.bottomDescView.setOnClickListener {
                            dialog.dismiss()
                            AppRedirectManager(getContext(), bottom_path).inAppRedirect()
                        }
                        dialog.show()
                    }
                    //单按钮弹窗，点击确定为弹窗配置的跳转页面，
                    if (popup_type == 2) {
                        // Single-button popup_info: the only action is to close and redirect to
                        // path.
                        PDialog.getSingleBtnDialog(getContext(),
                                                   object : PDialog.OnClickSingleBtnListener() {
                                                       override fun onClickSingleBtn(dialog: PDialog?) {
                                                           dialog?.dismiss()
                                                           AppRedirectManager(getContext(),
                                                                              path).inAppRedirect()
                                                       }
                                                   },
                                                   title,
                                                   listConvertString(desc),
                                                   ok_text).show()
                    }
                }
            }
            // can_withdraw == 3, 入口置灰，点击入口弹出弹窗，
            // 点击确定或右按钮为弹窗配置的跳转页面。
            if (can_withdraw == 3) {
                // Dimmed entry that still reacts to taps. It uses the same popup_info lookup as
                // value 2, but neither popup type makes an authsign request.
                var popup_info_bean = popup_info
                popup_info_bean?.run {
                    // 8: 双按钮弹窗
                    if (popup_type == 8) {
                        // Unlike the type 8 dialog for value 2, this one is shown at once. Its
                        // bottom description gets no colour and no click handler, and the right
                        // button redirects to path directly.
                        PDialog.getDoubleBtnDialog(
                                this@ChooseWithdrawTypeActivity,
                                object : PDialog.OnClickDoubleBtnListener() {
                                    override fun onClickLeftBtn(dialog: PDialog?) {
                                        dialog?.dismiss()
                                    }

                                    override fun onClickRightBtn(dialog: PDialog?) {
                                        dialog?.dismiss()
                                        AppRedirectManager(getContext(),
                                                           path).inAppRedirect()
                                    }
                                },
                                title,
                                listConvertString(desc),
                                cancel_text,
                                ok_text,
                                bottom_desc,
                                ext_desc)
                                .show()
                    }
                    //单按钮弹窗，点击确定为弹窗配置的跳转页面，
                    if (popup_type == 2) {
                        // Same single-button behaviour as for value 2: close, then redirect to
                        // path.
                        PDialog.getSingleBtnDialog(getContext(),
                                                   object : PDialog.OnClickSingleBtnListener() {
                                                       override fun onClickSingleBtn(dialog: PDialog?) {
                                                           dialog?.dismiss()
                                                           AppRedirectManager(getContext(),
                                                                              path).inAppRedirect()
                                                       }
                                                   },
                                                   title,
                                                   listConvertString(desc),
                                                   ok_text
                        ).show()
                    }
                }

            }
        }
    }

    /**
     * Binds ChooseWithdrawVo rows. Every row uses the same ViewHolder and item layout, so viewType
     * is not used.
     */
    class ChooseWithdrawAdapter(context: Context) :
            AppAdapter<ChooseWithdrawBean.ChooseWithdrawVo>(context) {
        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppAdapter<ChooseWithdrawBean.ChooseWithdrawVo>.AppViewHolder(
                R.layout.item_choose_withdraw) {
            /**
             * Row views are looked up lazily inside the holder's item view on first access. Each
             * is null if item_choose_withdraw lacks its id.
             */
            private val tv_withdraw_title: AppCompatTextView? by lazy { findViewById(R.id.tv_withdraw_title) }
            private val tv_sub_title: AppCompatTextView? by lazy { findViewById(R.id.tv_sub_title) }
            private val iv_img_icon: AppCompatImageView? by lazy { findViewById(R.id.iv_img_icon) }
            private val cl_title_layout: ConstraintLayout? by lazy { findViewById(R.id.cl_title_layout) }
            private val tv_open_info: AppCompatTextView? by lazy { findViewById(R.id.tv_open_info) }
            /**
             * Rows are recycled, so each bind first resets the state a previous item may have
             * changed (the alpha and the open-info button) and then applies this item's values.
             */
            override fun onBindView(position: Int) {
                val item = getItem(position)
                item?.run {
                    tv_withdraw_title?.text = title
                    tv_sub_title?.text = sub_title
                    iv_img_icon?.loadImage(icon)
                    // Reset to fully opaque. Without this, a recycled row that was dimmed for an
                    // earlier item would stay dimmed.
                    cl_title_layout?.alpha = 1f

                    // can_withdraw == 3 或 4 时入口置灰
                    if (can_withdraw == 3 || can_withdraw == 4) {
                        // Example: can_withdraw 3 or 4 draws the row at half opacity, while 1 and
                        // 2 stay at 1f. Of the dimmed values, only 3 has a branch in onItemClick.
                        cl_title_layout?.alpha = 0.5f
                    }
                    var open_info_bean = open_info
                    // Hidden by default, so a recycled row never shows an earlier item's button
                    // when this item has no open_info.
                    tv_open_info?.visibleOrGone(false)
                    open_info_bean?.run {
                        // show_state == 10 时显示 title 按钮（点击跳转页面），否则隐藏
                        tv_open_info?.visibleOrGone(show_state == 10)
                        // The text and click handler are set even when show_state hides the
                        // button. Inside this run, title and path resolve against open_info before
                        // the row.
                        tv_open_info?.text = title
                        tv_open_info?.setOnClickListener {
                            // Redirects in-app to the open_info path. The handler sits on the
                            // button itself, separate from the row's item click listener.
                            AppRedirectManager(getContext(), path).inAppRedirect()
                        }
                    }
                }
            }
        }
    }
}
