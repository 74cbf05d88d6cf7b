package com.valtetix.client.ui.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.widget.FlexBoxLayout
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.TimeRunTextView2
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    /**
     * Every view below is looked up lazily, on first access, so none may be touched before the
     * content view is set. Accessing one earlier makes findViewById search an empty window.
     */
    private val hintLayout: StatusLayout by lazy {
        findViewById(R.id.hl_order_detail_hint) }
    /**
     * Declared nullable and accessed with ?. so a layout without this view skips the refresh setup
     * instead of failing. Views declared non-null throw on first use if their id is missing from
     * the layout.
     */
    private val refreshLayout: RefreshLayout? by lazy { findViewById(R.id.rl_order_refreshLayout) }
    private val toolbar: TitleBar by lazy { findViewById(R.id.tb_order_toolbar) }
    private val noticeView: AppCompatTextView? by lazy { findViewById(R.id.tv_order_notice) }
    private val stateInfoView: AppCompatTextView? by lazy { findViewById(R.id.tv_order_stateInfo) }
    private val exchangeView: AppCompatTextView? by lazy { findViewById(R.id.tv_order_exchange) }
    private val shopImageView: AppCompatImageView by lazy { findViewById(R.id.iv_order_shopImage) }
    private val shopName: AppCompatTextView? by lazy { findViewById(R.id.tv_order_shopName) }
    private val afterView: TextView? by lazy { findViewById(R.id.tv_order_after) }
    private val closeBtnView: TextView? by lazy { findViewById(R.id.tv_close_btn) }
    private val orderBtnView: TextView? by lazy { findViewById(R.id.tv_order_btn) }
    private val completeBtnView: TextView? by lazy { findViewById(R.id.tv_complete_btn) }
    private val requireInfoLayout: ConstraintLayout? by lazy { findViewById(R.id.clRequireInfoView) }
    private val createInfoLayout: ConstraintLayout? by lazy { findViewById(R.id.clCreateinfo) }
    private val closeInfoLayout: ConstraintLayout? by lazy { findViewById(R.id.clCloseInfo) }
    private val sceneLayout: ConstraintLayout? by lazy { findViewById(R.id.clSceneInfo) }
    private val proofInfoLayout: ConstraintLayout? by lazy { findViewById(R.id.clProofInfo) }
    private val completeInfoLayout: ConstraintLayout? by lazy { findViewById(R.id.clCompleteInfo) }
    private val tv_order_proof: AppCompatTextView? by lazy { findViewById(R.id.tv_order_proof) }
    private val requireTitle: AppCompatTextView by lazy { findViewById(R.id.tvRequireTitle) }
    private val proof_info_other_tips: AppCompatTextView by lazy { findViewById(R.id.proof_info_other_tips) }
    private val requireTips: AppCompatTextView by lazy { findViewById(R.id.tvRequireTips) }
    private val tv_help_video_url: AppCompatTextView by lazy { findViewById(R.id.tv_help_video_url) }
    private val payInfoCheck: AppCompatImageView by lazy { findViewById(R.id.ivPayInfoCheckImg) }
    private val closeInfoCheck: AppCompatImageView by lazy { findViewById(R.id.ivCloseInfoCheckState) }
    private val sceneInfoCheck: AppCompatImageView by lazy { findViewById(R.id.ivSceneInfoCheckState) }
    private val proofInfoCheck: AppCompatImageView by lazy { findViewById(R.id.ivProofInfoCheckImg) }
    private val completeInfoCheck: AppCompatImageView by lazy { findViewById(R.id.ivComPleteInfoCheckImg) }
    private val linePayInfo: View by lazy { findViewById(R.id.viewPayInfo) }
    private val lineSceneInfo: View by lazy { findViewById(R.id.tv_line) }
    private val complete_info_content_list: AppCompatTextView by lazy { findViewById(R.id.complete_info_content_list) }


    private val proof_tips_createinfo: AppCompatTextView by lazy { findViewById(R.id.proof_tips_createinfo) }

    private val submitCheckCreateInfo: AppCompatTextView by lazy { findViewById(R.id.tvSubmitCheckCreateInfo) }

    private val proofInfoRecyclerView: RecyclerView by lazy { findViewById(R.id.proof_info_recyclerView) }

    private val rv_proof_info_log_list: RecyclerView by lazy { findViewById(R.id.rv_proof_info_log_list) }
    private val createInfoRecyclerView: RecyclerView by lazy { findViewById(R.id.proof_info_createinfo_recyclerView) }
    private val rv_path_proof_list: RecyclerView by lazy { findViewById(R.id.rv_path_proof_list) }

    private val logListCreateInfoRV: RecyclerView by lazy { findViewById(R.id.logListCreateInfoRV) }

    //复制链接
    private val tv_copy_text: AppCompatTextView by lazy { findViewById(R.id.tv_copy_text) }

    private val show_title_scene: AppCompatTextView by lazy { findViewById(R.id.show_title_scene) }
    private val search_word_title: AppCompatTextView by lazy { findViewById(R.id.search_word_title) }
    private val shop_name_title: AppCompatTextView by lazy { findViewById(R.id.shop_name_title) }
    private val scene_image_title: AppCompatTextView by lazy { findViewById(R.id.scene_image_title) }
    private val complete_info_title: AppCompatTextView by lazy { findViewById(R.id.complete_info_title) }
    private val scene_info_tips_title: AppCompatTextView by lazy { findViewById(R.id.scene_info_tips_title) }
    private val scene_info_tips_list: AppCompatTextView by lazy { findViewById(R.id.scene_info_tips_list) }
    private val search_word_value: AppCompatTextView by lazy { findViewById(R.id.search_word_value) }
    private val shop_name_value: AppCompatTextView by lazy { findViewById(R.id.shop_name_value) }
    private val order_price_value: AppCompatEditText by lazy { findViewById(R.id.order_price_value) }
    private val order_id_value: AppCompatEditText by lazy { findViewById(R.id.order_id_value) }
    private val scene_image_value: AppCompatImageView by lazy { findViewById(R.id.scene_image_value) }
    private val proof_info_title: AppCompatTextView by lazy { findViewById(R.id.proof_info_title) }
    private val proof_info_content_list: AppCompatTextView by lazy { findViewById(R.id.proof_info_content_list) }
    private val tips_title_proof_info: AppCompatTextView by lazy { findViewById(R.id.tips_title_proof_info) }
    private val tips_list_proof_info: AppCompatTextView by lazy { findViewById(R.id.tips_list_proof_info) }
    private val proof_tips_proofinfo: AppCompatTextView by lazy { findViewById(R.id.proof_tips_proofinfo) }
    private val submitCheckProofInfo: AppCompatTextView by lazy { findViewById(R.id.tvSubmitCheckProofInfo) }
    private val show_title_pay: AppCompatTextView by lazy { findViewById(R.id.show_title_pay) }
    private val tips_title_pay: AppCompatTextView by lazy { findViewById(R.id.tips_title_pay) }
    private val tips_list_pay: AppCompatTextView by lazy { findViewById(R.id.tips_list_pay) }
    private val create_info_content_list: AppCompatTextView by lazy { findViewById(R.id.create_info_content_list) }
    private val et_shop_name: AppCompatEditText by lazy { findViewById(R.id.et_shop_name) }
    private val show_title_close: AppCompatTextView by lazy { findViewById(R.id.show_title_close) }
    private val tips_title_close: AppCompatTextView by lazy { findViewById(R.id.tips_title_close) }
    private val ll_tips_list_proof_info: LinearLayoutCompat by lazy { findViewById(R.id.ll_tips_list_proof_info) }
    private val ll_tips_list_scene_info: LinearLayoutCompat by lazy { findViewById(R.id.ll_tips_list_scene_info) }
    private val ll_tips_list_create_info: LinearLayoutCompat by lazy { findViewById(R.id.ll_tips_list_create_info) }
    private val mFlexBoxLayout:FlexBoxLayout by lazy {findViewById(R.id.mFlexBoxLayout)}
    private val tv_time_count:TimeRunTextView2 by lazy { findViewById(R.id.tv_time_count) }

    override fun initView() {
        // Light status bar icons, for the dark toolbar background.
        getStatusBarConfig().statusBarDarkFont(false).init()
        // Each of these ids is routed to this activity's click handling. A view added to the
        // layout needs its id listed here to respond to taps.
        setOnClickListener(
            R.id.tv_order_proof,
            R.id.tv_close_btn,
            R.id.tv_order_btn,
            R.id.tv_complete_btn,
            R.id.scene_image_value,
            R.id.tv_copy_text,
            R.id.tv_help_video_url
        )
        // Only pull-to-refresh is used here. Load-more is switched off next because the detail
        // screen holds a single order, not a paged list.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        // Registered before the first request so a "refresh_order_detail" event arriving while
        // that request is in flight still triggers a reload. Observing with this activity as owner
        // ties the subscription to its lifecycle. The Boolean payload is ignored; any event on
        // this key causes a full reload.
        LiveEventBus.get("refresh_order_detail", Boolean::class.java).observe(this){
            requestDataList()
        }
        // Shown before the first request so the loading state covers the gap until data arrives.
        // Reloads triggered by the event above do not show it again.
        showLoading(R.color.white)
        requestDataList()
    }


}
