package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.dialog.SelectDialog
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.util.ThirdAppNavigator
import com.valtetix.client.utils.copyToClipboard
import com.valtetix.client.utils.jumpThirdAppNavigator
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.base.ext.util.listConvertString
import com.hjq.base.ext.view.visibleOrGone
import com.orhanobut.dialogplus.DialogPlus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.HashMap

class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    companion object {

        @CheckNet
        @Log
        fun start(context: Context, rightId: Int) {

            val intent = Intent(context, OrderDetailActivity::class.java)
            // The detail screen reads this key with getInt to build each request, so the name must
            // match there.
            intent.putExtra("rightId", rightId)
            // 如果不是 Activity 的上下文，需要加入任务栈选项
            if (context !is Activity) {
                // Starting an activity from a non-Activity context without a new task flag throws
                // on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * [OnClickListener]
     */
    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.scene_image_value -> {
                // The tag is read as the image address; a missing tag becomes the text "null"
                // through toString rather than a null.
                openBigImageView(getScene_image_value()?.tag.toString())
            }

            R.id.tv_close_btn -> {
                // Only the close_btn check matters for the nested apply; the earlier null checks
                // repeat what the safe calls already guard.
                if (detailBean != null && detailBean?.button_info != null && detailBean?.button_info?.close_btn != null) {
                    detailBean?.button_info?.close_btn?.apply {
                        SelectDialog.Builder(context)
                            .setList(radio_items)
                            .setSingleSelect()
                            .setSelect(0)
                            .setListener(object : SelectDialog.OnListener<String> {
                                override fun onSelfSelected(
                                    dialog: BaseDialog,
                                    map: java.util.HashMap<Int, *>
                                ) {
                                    super.onSelfSelected(dialog, map)
                                }

                                override fun onSelected(
                                    dialog: BaseDialog,
                                    data: HashMap<Int, String>
                                ) {
                                    var selectRadio: OrderDetailBean.RadioItems? = null
                                    for ((_, value) in data) {
                                        // The selector is set to single-select, so data holds at
                                        // most one entry; the loop keeps the last value, and
                                        // selectRadio stays null if nothing was chosen, sending
                                        // "null" as radio_type.
                                        selectRadio = value as OrderDetailBean.RadioItems
                                    }
                                    val body = HashMap<String, Any>()
                                    body["right_id"] = getInt("rightId")
                                    // toString on a null id yields the text "null" rather than
                                    // failing, so the request is still sent.
                                    body["radio_type"] = selectRadio?.id.toString()
                                    Rest.api().orderCancel(body)
                                        .continueWith(OrderCancelRContinuation((this@OrderDetailActivity)))
                                }

                                override fun onCancel(dialog: BaseDialog) {}
                            }).show()
                    }
                }
            }
            R.id.tv_order_proof -> {
                AppRedirectManager(context, getTv_order_proof()?.tag.toString()).inAppRedirect();
            }

            R.id.tv_help_video_url -> {
                // Without a tag there is no video to play, so the click is ignored instead of
                // starting VideoActivity with "null".
                if(getTv_help_video_url()?.tag==null){
                    return
                }
                VideoActivity.start(context, getTv_help_video_url()?.tag.toString())
            }

            R.id.tv_copy_text -> {
                copyToClipboard(getTv_copy_text()?.tag.toString())
            }

            R.id.tv_order_btn -> {

                detailBean?.button_info?.order_btn?.apply {
                    // popup_type picks the action: 2, 5 and 6 show a dialog first, 1 jumps
                    // straight to the target, 10 opens a mini program and 11 picks by mobile_type.
                    // Any other value does nothing.
                    when (popup_type) {

                        2 -> {
                            showTwoDialog(desc, title, ok_text, path_type, path)
                        }

                        5 -> {
                            showFiveDialog(desc, title, qr_image, ok_text, path_type)
                        }

                        6 -> {
                            showSixDialog(desc, title, ok_text, tkl_word, path_type, path)
                        }

                        11 -> {
                            // Only mobile_type 1 and 2 are handled; other values leave the click
                            // without effect.
                            when (mobile_type) {
                                1 -> {
                                    ThirdAppNavigator.startPinduoduoApp(mobile_url)
                                }
                                2 -> {
                                    BrowserActivity.start(context, mobile_url)
                                }
                            }

                        }
                        1 -> {
                            jumpThirdAppNavigator(context, path_type, path)
                        }
                        10 -> {
                            // All three values are needed to build the launch request; if any is
                            // empty a toast is shown instead of calling sendReq.
                            if (!TextUtils.isEmpty(page_path) &&
                                !TextUtils.isEmpty(app_id) &&
                                !TextUtils.isEmpty(gh_id)
                            ) {
                                val api = WXAPIFactory.createWXAPI(context, app_id)

                                val req = WXLaunchMiniProgram.Req()
                                req.userName = gh_id
                                req.path = page_path
                                // Only the release build of the mini program is requested.
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE

                                api.sendReq(req)
                            } else {
                                toast("暂不支持")
                            }
                        }

                    }
                }
            }

            R.id.tv_complete_btn -> {
                detailBean?.button_info?.complete_btn?.apply {
                    // The complete button handles only popup types 1, 2, 5 and 6; unlike the order
                    // button, 10 and 11 do nothing here.
                    when (popup_type) {

                        2 -> {
                            showTwoDialog(desc, title, ok_text, path_type, path)
                        }

                        5 -> {
                            showFiveDialog(desc, title, qr_image, ok_text, path_type)
                        }

                        6 -> {
                            showSixDialog(desc, title, ok_text, tkl_word, path_type, path)
                        }

                        1 -> {
                            jumpThirdAppNavigator(context, path_type, path)
                        }
                    }
                }

            }
        }
    }

    private fun showTwoDialog(
        desc: List<String>,
        title: String,
        okText: String,
        pathType: Int,
        path: String
    ) {
        // The jump runs only when the OK view is tapped, and the dialog is dismissed first so it
        // does not stay over the next screen.
        DialogsUtil.showOneButtonDialog2(
            this, title, desc.listConvertString(), okText, false
        ) { dialog: DialogPlus, view: View ->
            if (view.id == R.id.tv_ok_text) {
                dialog.dismiss()
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    private fun showFiveDialog(
        desc: List<String>,
        title: String,
        qrImage: String,
        okText: String,
        pathType: Int
    ) {
        DialogsUtil.showQrImageDialog(
            this,
            title,
            desc.listConvertString(),
            qrImage,
            okText
        ) { dialog: DialogPlus, view: View ->
            if (view.id == R.id.openApp) {
                // This path passes no path argument and the dialog is not dismissed here, unlike
                // the other two dialogs.
                jumpThirdAppNavigator(context, pathType)
            }
        }
    }

    private fun showSixDialog(
        desc: List<String>,
        title: String,
        okText: String,
        tklWord: String,
        pathType: Int,
        path: String
    ) {
        DialogsUtil.showSingleCopyDialog(
            context,
            title,
            desc.listConvertString(),
            okText,
            true,
            tklWord
        ) { dialog: DialogPlus, view: View ->
            dialog.dismiss()
            // The dialog is closed on any click inside it, but the app jump happens only for the
            // openApp view.
            if (view.id == R.id.openApp) {
                jumpThirdAppNavigator(context, pathType, path)
            }
        }
    }

    /**
     * Set on every successful load and read by the button handlers; while null, those buttons do
     * nothing.
     */
    private var detailBean: OrderDetailBean? = null

    fun requestDataList() {
        val body = HashMap<String, Any>()
        body["right_id"] = getInt("rightId")
        Rest.api().getOrderDetail(body).continueWith(object : RestContinuation<OrderDetailBean>() {

            override fun onSuccess(data: OrderDetailBean?, msg: String?) {

                LatteLogger.d(Gson().toJson(data))
                // Stored before the views are filled so button clicks see the same data the screen
                // shows.
                detailBean = data
                data?.apply {

                    topInfo(top_info)
                    productInfo(product_info)
                    buttonInfo(button_info)
                    requireInfo(require_info)
                    sceneInfo(scene_info)
                    // Each of these sections is filled only when present; an absent section keeps
                    // whatever the views showed before.
                    create_info?.apply {
                        createInfo(this)
                    }
                    proof_info?.apply {
                        proofInfo(this)
                    }
                    complete_info?.apply {
                        completeInfo(this)
                    }
                    close_info?.apply {
                        closeInfo(this)
                    }
                }
            }

            override fun onFailed(response: Response<*>?) {
                toast(response?.errmsg)
                // Error code 40001 closes the screen after the message is shown; other errors
                // leave it open for a retry.
                if (response?.errno == 40001) {
                    finish()
                }
            }

            // Runs after success or failure, so the loading state and pull-to-refresh indicator
            // are always cleared.
            override fun onFinished() {
                showComplete()
                getRefreshLayout()?.finishRefresh()
            }
        })
    }

    private fun completeInfo(completeInfo: OrderDetailBean.CompleteInfo?) {
        if (completeInfo != null) {
            // show_state 0 hides the whole section; any other value shows it.
            getCompleteInfoLayout()?.visibleOrGone(
                completeInfo.show_state != 0
            )
            getComplete_info_title()?.text = completeInfo.show_title
            getCompleteInfoCheck()?.setImageResource(
                if (completeInfo.show_state == 20) {
                    R.drawable.shape_circle_check
                } else {
                    R.drawable.shape_circle_uncheck
                }
            )

            getCompleteInfoCheck()?.visibleOrGone(completeInfo.show_state != 0)

            val contentList = completeInfo.content_list
            getComplete_info_content_list()?.text = contentList.listConvertString()
            // The text is set even for an empty list, but the view is hidden then so no blank line
            // shows.
            getComplete_info_content_list()?.visibleOrGone(!ListUtils.listIsEmpty(contentList))
        }
    }

    private fun closeInfo(closeInfo: OrderDetailBean.CloseInfo?) {
        if (closeInfo != null) {
            // Same rule as the complete section: 0 hides it, 20 marks it checked.
            getCloseInfoLayout()?.visibleOrGone(
                closeInfo.show_state != 0
            )
            getShow_title_close()?.text = closeInfo.show_title

            getTips_title_close()?.text = closeInfo.content_list.listConvertString()
            getTips_title_close()?.visibleOrGone(!ListUtils.listIsEmpty(closeInfo.content_list))

            getCloseInfoCheck()?.setImageResource(
                if (closeInfo.show_state == 20) {
                    R.drawable.shape_circle_check
                } else {
                    R.drawable.shape_circle_uncheck
                }
            )
            getCloseInfoCheck()?.visibleOrGone(closeInfo.show_state != 0)
        }
    }
}
