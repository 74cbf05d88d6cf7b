package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.OrderDetailBean
import com.valtetix.client.ui.adapter.GridImageAdapter
import com.valtetix.client.widget.BaseFlexboxLayout
import com.valtetix.client.widget.ClearEditText
import com.valtetix.client.widget.HintLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OrderDetailActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    companion object {

        /**
         * This is the extra key under which start() stores the id. Any code that reads the id back
         * from the intent must use this same constant, or it gets the default value instead.
         */
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        @JvmStatic
        @CheckNet
        @Log
        fun start(context: Context, rightId: Int) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
                // Starting an activity from a non-Activity context, such as an application or
                // service context, needs FLAG_ACTIVITY_NEW_TASK. Without it Android throws an
                // AndroidRuntimeException. An Activity context starts the screen in its own task,
                // so the flag is added only in the other case.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }

    /**
     * This stays null until order detail data has been assigned. Code that reads it must handle
     * the case where it has not loaded yet.
     */
    private var detailBean: OrderDetailBean? = null
    /**
     * These adapters are null until first created. Keeping them as fields lets a refresh reuse an
     * existing adapter instead of building a new one.
     */
    private var mAdapter: GridImageAdapter? = null
    private var mAdapterCreateInfo: GridImageAdapter? = null
    private var mAdapterCreateInfoPath: GridImageAdapter? = null

    /**
     * Every view lookup is lazy, so findViewById runs on first access rather than at construction.
     * No view may be touched before the layout is set, or the lookup returns null and that null is
     * cached for good. The nullable types let an id missing from the layout come back as null
     * instead of throwing.
     */
    private val hintLayout: HintLayout? by lazy { findViewById(R.id.hl_order_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.srl_order_refresh) }
    /**
     * Unlike the other views, this one is declared non-null. If the layout has no such id, the
     * first access throws a NullPointerException instead of yielding null.
     */
    private val toolbar: Toolbar by lazy { findViewById(R.id.tb_order_unit_bar) }

    private val noticeView: TextView? by lazy { findViewById(R.id.tv_order_notice) }
    private val stateInfoView: TextView? by lazy { findViewById(R.id.tv_order_state_info) }
    private val exchangeView: TextView? by lazy { findViewById(R.id.stv_order_exchange) }
    private val shopImageView: ImageView? by lazy { findViewById(R.id.iv_order_shop_image) }
    private val shopName: TextView? by lazy { findViewById(R.id.stv_order_shop_name) }
    private val afterView: TextView? by lazy { findViewById(R.id.stv_order_after) }
    /**
     * Each button reference is resolved once and then cached by the lazy delegate. Listeners and
     * visibility changes therefore always act on the same view instance.
     */
    private val closeBtnView: TextView? by lazy { findViewById(R.id.tv_right_close) }
    private val orderBtnView: TextView? by lazy { findViewById(R.id.btn_order_order) }
    private val completeBtnView: TextView? by lazy { findViewById(R.id.btn_order_complete) }
    private val requireInfoLayout: LinearLayout? by lazy { findViewById(R.id.require_info_layout) }
    private val createInfoLayout: LinearLayout? by lazy { findViewById(R.id.create_info_layout) }
    private val closeInfoLayout: LinearLayout? by lazy { findViewById(R.id.close_info_layout) }
    private val sceneLayout: View? by lazy { findViewById(R.id.scene_info_layout) }
    private val proofInfoLayout: LinearLayout? by lazy { findViewById(R.id.proof_info_layout) }
    private val completeInfoLayout: LinearLayout? by lazy { findViewById(R.id.complete_info_layout) }
    private val tv_order_proof: TextView? by lazy { findViewById(R.id.tv_order_proof) }
    private val requireTitle: TextView? by lazy { findViewById(R.id.require_info_tips) }
    private val proof_info_other_tips: TextView? by lazy { findViewById(R.id.proof_info_other_tips) }
    private val requireTips: TextView? by lazy { findViewById(R.id.require_info_click_tips) }
    private val tv_help_video_url: TextView? by lazy { findViewById(R.id.tv_help_video_url) }
    private val payInfoCheck: CheckBox? by lazy { findViewById(R.id.cb_tip_pay_right_info) }
    private val closeInfoCheck: CheckBox? by lazy { findViewById(R.id.cb_tip_close_right_info) }
    private val sceneInfoCheck: CheckBox? by lazy { findViewById(R.id.cb_tip_scene_right_info) }
    private val proofInfoCheck: CheckBox? by lazy { findViewById(R.id.cb_tip_proof_right_info) }
    private val completeInfoCheck: CheckBox? by lazy { findViewById(R.id.cb_tip_complete_info) }
    private val linePayInfo: View? by lazy { findViewById(R.id.line_tip_pay_right_info) }
    private val lineSceneInfo: View? by lazy { findViewById(R.id.line_tip_scene_right_info) }
    /**
     * Each RecyclerView here needs its own layout manager and adapter attached before it shows any
     * rows. A lookup alone leaves the list empty.
     */
    private val complete_info_content_list: RecyclerView? by lazy { findViewById(R.id.complete_info_content_list) }
    private val proof_tips_createinfo: TextView? by lazy { findViewById(R.id.tips_title_createinfo_proof) }

    private val submitCheckCreateInfo: TextView? by lazy { findViewById(R.id.tv_submit_proof_createinfo) }

    private val proofInfoRecyclerView: RecyclerView? by lazy { findViewById(R.id.proofInfoRecyclerView) }
    private val rv_proof_info_log_list: RecyclerView? by lazy { findViewById(R.id.rv_proof_info_list) }

    private val createInfoRecyclerView: RecyclerView? by lazy { findViewById(R.id.rv_price_info_list) }

    private val rv_path_proof_list: RecyclerView? by lazy { findViewById(R.id.rv_path_proof_list) }

    private val logListCreateInfoRV: RecyclerView? by lazy { findViewById(R.id.rv_proof_log_list) }

    private val tv_copy_text: TextView? by lazy { findViewById(R.id.tv_copy_text) }

    private val show_title_scene: TextView? by lazy { findViewById(R.id.tv_show_title_scene) }
    private val search_word_title: TextView? by lazy { findViewById(R.id.tv_search_word_title) }
    private val shop_name_title: TextView? by lazy { findViewById(R.id.tv_shop_name_title) }
    private val scene_image_title: TextView? by lazy { findViewById(R.id.tv_scene_image_title) }
    private val complete_info_title: TextView? by lazy { findViewById(R.id.tv_complete_info_tips) }
    private val scene_info_tips_title: TextView? by lazy { findViewById(R.id.tv_scene_info_tips_title) }
    private val scene_info_tips_list: RecyclerView? by lazy { findViewById(R.id.rv_scene_info_tips_list) }
    private val search_word_value: TextView? by lazy { findViewById(R.id.tv_search_word_value) }
    private val shop_name_value: TextView? by lazy { findViewById(R.id.tv_shop_name_value) }
    private val order_price_value: TextView? by lazy { findViewById(R.id.tv_order_price_value) }
    private val order_id_value: TextView? by lazy { findViewById(R.id.tv_order_id_value) }
    private val scene_image_value: RecyclerView? by lazy { findViewById(R.id.rv_scene_image_list) }
    private val proof_info_title: TextView? by lazy { findViewById(R.id.tv_proof_info_tips) }
    private val proof_info_content_list: RecyclerView? by lazy { findViewById(R.id.rv_proof_info_content_list) }
    private val tips_title_proof_info: TextView? by lazy { findViewById(R.id.tips_title_proof_proofinfo) }
    private val tips_list_proof_info: RecyclerView? by lazy { findViewById(R.id.rv_proof_info_tips_list) }
    private val proof_tips_proofinfo: TextView? by lazy { findViewById(R.id.tips_title_proof_proofinfo) }
    private val submitCheckProofInfo: TextView? by lazy { findViewById(R.id.tv_submit_proof_proofinfo) }
    private val show_title_pay: TextView? by lazy { findViewById(R.id.tv_show_title_pay) }
    private val tips_title_pay: TextView? by lazy { findViewById(R.id.tips_title_pay) }
    private val tips_list_pay: RecyclerView? by lazy { findViewById(R.id.tips_list_pay) }
    private val create_info_content_list: RecyclerView? by lazy { findViewById(R.id.create_info_content_list) }
    private val et_shop_name: ClearEditText? by lazy { findViewById(R.id.et_shop_name) }
    private val show_title_close: TextView? by lazy { findViewById(R.id.tv_show_title_close) }
    private val tips_title_close: TextView? by lazy { findViewById(R.id.tips_title_close) }
    private val ll_tips_list_proof_info: LinearLayout? by lazy { findViewById(R.id.ll_tips_list_proof_info) }
    private val ll_tips_list_scene_info: LinearLayout? by lazy { findViewById(R.id.ll_tips_list_scene_info) }
    private val ll_tips_list_create_info: LinearLayout? by lazy { findViewById(R.id.ll_tips_list_create_info) }
    /**
     * This is resolved lazily like the other views, so it is null when the current layout does not
     * contain this id.
     */
    private val mFlexBoxLayout: BaseFlexboxLayout? by lazy { findViewById(R.id.base_flex_box_layout) }
    private val tv_time_count: TextView? by lazy { findViewById(R.id.tv_time_count) }


}
