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

/**
 * Order detail screen. Every view is looked up lazily, so the first access must come after the
 * content view is set; touching any of these properties earlier makes findViewById run against an
 * empty window and return null, which fails on the non-null property type.
 */
class OrderDetailActivity : AppActivity(),StatusAction,OnRefreshLoadMoreListener {
    /**
     * Backs the StatusAction contract: loading, empty and error states are drawn into this layout
     * rather than replacing the whole screen.
     */
    private val hintLayout: StatusLayout by lazy { findViewById(R.id.hl_status_hint) }
    /**
     * Source of the refresh and load-more callbacks; this activity is the
     * OnRefreshLoadMoreListener it reports to.
     */
    private val refreshLayout: RefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val toolbar: TitleBar by lazy { findViewById(R.id.toolbar) }
    private val noticeView: AppCompatTextView by lazy { findViewById(R.id.tv_order_notice) }
    private val stateInfoView: AppCompatTextView by lazy { findViewById(R.id.tv_state_info) }
    private val exchangeView: AppCompatTextView by lazy { findViewById(R.id.tv_exchange_at) }
    private val shopImageView: AppCompatImageView by lazy { findViewById(R.id.shopImage) }
    private val shopName: AppCompatTextView by lazy { findViewById(R.id.shopName) }
    /**
     * Typed as plain TextView, so the layout may use any TextView subclass for this id; narrowing
     * the type here would make the cast fail at first access if the layout disagrees.
     */
    private val afterView: TextView by lazy { findViewById(R.id.after_coupon_price) }
    private val closeBtnView: TextView by lazy { findViewById(R.id.tv_close_btn) }
    private val orderBtnView: TextView by lazy { findViewById(R.id.tv_order_btn) }
    private val completeBtnView: TextView by lazy { findViewById(R.id.tv_complete_btn) }
    private val requireInfoLayout:ConstraintLayout by lazy { findViewById(R.id.requireInfoLayout) }
    private val createInfoLayout:ConstraintLayout by lazy { findViewById(R.id.createInfoLayout) }
    private val closeInfoLayout:ConstraintLayout by lazy { findViewById(R.id.closeInfoLayout) }
    private val sceneLayout:ConstraintLayout by lazy { findViewById(R.id.sceneLayout) }
    private val proofInfoLayout:ConstraintLayout by lazy { findViewById(R.id.proofInfoLayout) }
    private val completeInfoLayout:ConstraintLayout by lazy { findViewById(R.id.completeInfoLayout) }
    private val tv_order_proof: AppCompatTextView by lazy { findViewById(R.id.tv_order_proof) }
    private val requireTitle: AppCompatTextView by lazy { findViewById(R.id.require_title) }
    private val proof_info_other_tips: AppCompatTextView by lazy { findViewById(R.id.proof_info_other_tips) }
    private val requireTips:AppCompatTextView by lazy { findViewById(R.id.require_tips) }
    private val tv_help_video_url: AppCompatTextView by lazy { findViewById(R.id.tv_help_video_url) }
    /**
     * The five check icons and the two connector lines below form one step indicator; keep their
     * states consistent with the info layouts they sit beside.
     */
    private val payInfoCheck: AppCompatImageView by lazy { findViewById(R.id.payInfoCheck) }
    private val closeInfoCheck: AppCompatImageView by lazy { findViewById(R.id.closeInfoCheck) }
    private val sceneInfoCheck: AppCompatImageView by lazy { findViewById(R.id.sceneInfoCheck) }
    private val proofInfoCheck: AppCompatImageView by lazy { findViewById(R.id.proofInfoCheck) }
    private val completeInfoCheck: AppCompatImageView by lazy { findViewById(R.id.completeInfoCheck) }
    private val linePayInfo:View by lazy { findViewById(R.id.linePayInfo) }
    private val lineSceneInfo:View by lazy { findViewById(R.id.lineSceneInfo) }
    private val complete_info_content_list:AppCompatTextView by lazy { findViewById(R.id.complete_info_content_list) }
    private val proof_tips_createinfo:AppCompatTextView by lazy { findViewById(R.id.proof_tips_createinfo) }
    private val submitCheckCreateInfo:AppCompatTextView by lazy { findViewById(R.id.submitCheckCreateInfo) }
    private val proofInfoRecyclerView: RecyclerView by lazy { findViewById(R.id.proofInfoRecyclerView) }
    private val rv_proof_info_log_list: RecyclerView by lazy { findViewById(R.id.rv_proof_info_log_list) }
    private val createInfoRecyclerView:RecyclerView by lazy { findViewById(R.id.createInfoRecyclerView) }
    /**
     * Property name and resource id differ here; the id is path_proof_list, not
     * rv_path_proof_list.
     */
    private val rv_path_proof_list:RecyclerView by lazy { findViewById(R.id.path_proof_list) }
    private val logListCreateInfoRV:RecyclerView by lazy { findViewById(R.id.logListCreateInfoRV) }
    private val tv_copy_text:AppCompatTextView by lazy { findViewById(R.id.tv_copy_text) }
    private val show_title_scene:AppCompatTextView by lazy { findViewById(R.id.show_title_scene) }
    private val search_word_title:AppCompatTextView by lazy { findViewById(R.id.search_word_title) }
    private val shop_name_title:AppCompatTextView by lazy { findViewById(R.id.shop_name_title) }
    private val scene_image_title:AppCompatTextView by lazy { findViewById(R.id.scene_image_title) }
    private val complete_info_title:AppCompatTextView by lazy { findViewById(R.id.complete_info_title) }
    private val scene_info_tips_title:AppCompatTextView by lazy { findViewById(R.id.scene_info_tips_title) }
    private val scene_info_tips_list:AppCompatTextView by lazy { findViewById(R.id.scene_info_tips_list) }
    private val search_word_value:AppCompatTextView by lazy { findViewById(R.id.search_word_value) }
    private val shop_name_value:AppCompatTextView by lazy { findViewById(R.id.shop_name_value) }
    /**
     * Order price and order id are editable fields, unlike the surrounding value labels, so their
     * text can change after it is first set.
     */
    private val order_price_value:AppCompatEditText by lazy { findViewById(R.id.order_price_value) }
    private val order_id_value:AppCompatEditText by lazy { findViewById(R.id.order_id_value) }
    private val scene_image_value:AppCompatImageView by lazy { findViewById(R.id.scene_image_value) }
    private val proof_info_title:AppCompatTextView by lazy { findViewById(R.id.proof_info_title) }
    private val proof_info_content_list:AppCompatTextView by lazy { findViewById(R.id.proof_info_content_list) }
    private val tips_title_proof_info:AppCompatTextView by lazy { findViewById(R.id.tips_title_proof_info) }
    private val tips_list_proof_info:AppCompatTextView by lazy { findViewById(R.id.tips_list_proof_info) }
    private val proof_tips_proofinfo:AppCompatTextView by lazy { findViewById(R.id.proof_tips_proofinfo) }
    private val submitCheckProofInfo:AppCompatTextView by lazy { findViewById(R.id.submitCheckProofInfo) }
    private val show_title_pay:AppCompatTextView by lazy { findViewById(R.id.show_title_pay) }
    private val tips_title_pay:AppCompatTextView by lazy { findViewById(R.id.tips_title_pay) }
    private val tips_list_pay:AppCompatTextView by lazy { findViewById(R.id.tips_list_pay) }
    private val create_info_content_list:AppCompatTextView by lazy { findViewById(R.id.create_info_content_list) }
    /**
     * Resource id shop_name belongs to this editable field, while the text label above uses
     * shopName; the two ids differ only by case and underscore, so a layout rename can easily swap
     * them.
     */
    private val et_shop_name:AppCompatEditText by lazy { findViewById(R.id.shop_name) }
    private val show_title_close:AppCompatTextView by lazy { findViewById(R.id.show_title_close) }
    private val tips_title_close:AppCompatTextView by lazy { findViewById(R.id.tips_title_close) }
    private val ll_tips_list_proof_info:LinearLayoutCompat by lazy { findViewById(R.id.ll_tips_list_proof_info) }
    private val ll_tips_list_scene_info:LinearLayoutCompat by lazy { findViewById(R.id.ll_tips_list_scene_info) }
    private val ll_tips_list_create_info:LinearLayoutCompat by lazy { findViewById(R.id.ll_tips_list_create_info) }
    private val mFlexBoxLayout: FlexBoxLayout by lazy { findViewById(R.id.mFlexBoxLayout) }
    /**
     * Countdown view; as a lazy property it is only created once read, and a running timer stays
     * bound to this activity's view tree until stopped.
     */
    private val tv_time_count:TimeRunTextView2 by lazy { findViewById(R.id.tv_time_count) }
}
