/*
 * Shows a list of two-choice questions fetched from the server, lets the user answer each one, and
 * submits all answers with the right id passed in the launching intent. `initData` shows the
 * loading state and calls `userQuestionList`, which fills `QuestionAdapter`. Each row's radio
 * listener writes the choice back into its `HelpVo.result`, so the adapter's data holds the
 * answers. The commit click reads those results, serializes them and hands them to
 * `userRealApply`. The server reply then picks between a toast-and-finish, a one-button dialog or
 * a two-button dialog. Pull-to-refresh reloads the list.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.AppRedirectManager
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.bean.HelpBean
import com.valtetix.client.bean.HelpVo
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.util.ListUtils
import com.valtetix.client.utils.PDialog
import com.valtetix.client.widget.StatusLayout
import com.valtetix.client.widget.XCollapsingToolbarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * description: 问题列表页面
 */
class QuestionListActivity :AppActivity(), StatusAction, XCollapsingToolbarLayout.OnScrimsListener,
    BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Holds the `HelpVo` rows; its data is both what is shown and what is submitted, since view
     * holders change `result` in place.
     */
    private var adapter: QuestionAdapter? = null
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_home_bar) }
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_today_title) }
    private val rightView: AppCompatTextView? by lazy { findViewById(R.id.tv_right_rule) }
    private val commitView: AppCompatTextView? by lazy { findViewById(R.id.tv_commit_question) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_status_list) }

    companion object {
        /**
         * Read back with `getInt` in `userRealApply` and sent as `right_id`.
         */
        const val INTENT_KEY_IN_RIGHT_ID = "rightId"

        /**
         * `FLAG_ACTIVITY_NEW_TASK` is added only for non-Activity contexts, because Android
         * requires a new task when starting an activity from such a context.
         */
        fun start(context: Context, rightId: Int) {
            val intent = Intent(context, QuestionListActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_RIGHT_ID, rightId)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.question_list_activity
    }

    protected override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        statusBarConfig.statusBarDarkFont(false).init()
        collapsingToolbarLayout?.setOnScrimsListener(this)
        adapter = QuestionAdapter(context)
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        collapsingToolbarLayout?.setOnScrimsListener(this)
        setOnClickListener(R.id.iv_left_back)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Load-more is turned off, so only pull-to-refresh triggers `onRefresh`; `onLoadMore` just
        // closes its spinner.
        refreshLayout?.setEnableLoadMore(false)

    }

    protected override fun initData() {
        setOnClickListener(
            R.id.iv_left_back,
            R.id.tv_right_rule,
            R.id.tv_commit_question
        )
        // The loading state set here is cleared in the list request's `onFinished` through
        // `showComplete`.
        showLoading()
        userQuestionList()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> {
                finish()
            }
            R.id.tv_commit_question -> {
                // Maps each question id to its result. The first row with result 0 shows a toast
                // and returns from `onClick`, so nothing is submitted until every question has a
                // non-zero answer.
                val questionBean = HashMap<Any?, Any?>().apply {
                    adapter?.data?.forEach {
                        if (it != null) {
                            put(it.id, it.result)
                        }
                        if (it?.result ==0){
                            toast("请全部作答哦")
                            return
                        }
                    }
                }
                // The map is wrapped in a list and serialized to a JSON array, then every '[' and
                // ']' in the string is removed. For example, ids 3 and 5 answered 1 and 2 give
                // `[{"3":1,"5":2}]`, which becomes the object text `{"3":1,"5":2}`.
                val list = mutableListOf<Map<Any?,Any?>>()
                list.add(questionBean)
               val paramsJson = Gson().toJson(list)
                    .replace("[","")
                    .replace("]","")
                userRealApply(paramsJson)
            }
            R.id.tv_right_rule -> {
                HelpActivity.start(context)
            }
            else -> {}
        }
    }

    /**
     * 提交答案
     */
    private fun userRealApply(answers: String) {
        // Request body: the intent's right id plus the answers as one JSON string, not a nested
        // object.
        val hashMap = HashMap<String, Any?>().apply {
            put("right_id",getInt(INTENT_KEY_IN_RIGHT_ID))
            put("question_list",answers)
        }
        Rest.api().userQuestionSave(hashMap).continueWith(object : RestContinuation<CommonBean>() {
            override fun onSuccess(data: CommonBean?, msg: String?) {
                // A positive error code means the server wants a dialog. With an empty
                // `cancel_text`, a single-button dialog is shown. Otherwise, a two-button dialog
                // uses `cancel_text` on the left and `ok_text` on the right.
                if (data != null && data.error_code > 0) {
                    if (TextUtils.isEmpty(data.cancel_text)) {
                        PDialog.getSingleBtnDialog(
                            context,
                            object : PDialog.OnClickSingleBtnListener() {
                                override fun onClickSingleBtn(
                                    dialog: PDialog?,
                                ) {
                                    dialog?.dismiss()
                                    // Broadcasts `refresh_order_detail` before closing so that any
                                    // observer of that key can reload.
                                    LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                                    finish()
                                }
                            },
                            data.title,
                            data.desc,
                            data.ok_text
                        ).show()
                    } else {
                        val dialog =
                            PDialog.getDoubleBtnDialog(context, object :
                                PDialog.OnClickDoubleBtnListener() {
                                override fun onClickLeftBtn(
                                    dialog: PDialog?,
                                ) {
                                    //知道了让刷新
                                    dialog?.dismiss()
                                    // Reloads the questions so the rows and the commit button
                                    // reflect the server's current state.
                                    userQuestionList()
                                }

                                override fun onClickRightBtn(
                                    dialog: PDialog?,
                                ) {
                                    //去处理
                                    dialog?.dismiss()
                                    // Leaves the user on this screen and follows the server-given
                                    // `data.path` inside the app.
                                    AppRedirectManager(
                                        context,
                                        data.path
                                    ).inAppRedirect()
                                }
                            }, data.title, data.desc, data.cancel_text, data.ok_text)
                        // Hiding the close button leaves the two labelled buttons as the only ways
                        // out of the dialog.
                        dialog.closeBtn.visibility = View.GONE
                        dialog.show()
                    }
                } else if (data?.error_code ==0) {
                    toast(data.msg)
                    LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                    finish()
                }
            }

            override fun onFailed(response: Response<*>?) {
                // Shows the error message from the failed response.
                toast(response?.errmsg)
            }
        })
    }

    /**
     * 题目列表
     */
    private fun userQuestionList() {
        Rest.api().userQuestionList().continueWith(object : RestContinuation<HelpBean>() {
            override fun onSuccess(data: HelpBean?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                // Rows are replaced only on success, so a failed refresh keeps the old rows and
                // their answers.
                adapter?.clearData()
                adapter?.setData(data?.list)
                // The rule button is hidden only when `btn_info` exists with `show_state` 0; null
                // data or a missing `btn_info` leaves it visible.
                rightView?.visibility =
                    if (data != null && data.btn_info != null && data.btn_info!!.show_state == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // `state == 1` drives the commit button's label, background and enabled flag. Any
                // other state, or null data, gives a disabled grey "已提交" button.
                commitView?.text = if (data != null && data.state ==1){
                    "提交"
                }else{
                    "已提交"
                }
                commitView?.setBackgroundResource(if (data != null && data.state ==1){
                    R.drawable.shape_fa541c_100
                }else{
                    R.drawable.shape_d8d8d8_100
                })
                commitView?.isEnabled =data != null && data.state ==1
            }

            // Ends the loading state and refresh spinner, then switches to the empty view if the
            // adapter holds no rows.
            override fun onFinished() {
                showComplete()
                refreshLayout?.finishRefresh()
                if (ListUtils.listIsEmpty(adapter?.data)) {
                    showEmpty()
                }
            }
        })
    }

    /**
     * [StatusAction]
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // The title text appears only while the collapsing toolbar's scrim is shown.
        titleView?.visibility = if (shown) View.VISIBLE else View.GONE
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        userQuestionList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Never reached in normal use because load-more is disabled in `initView`; it only closes
        // the footer if it is triggered.
        refreshLayout.finishLoadMore()
    }



    /**
     * Rows ignore clicks; answers are given through each row's radio buttons.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

    }

    /**
     * Binds each `HelpVo` to a question title and two radio buttons, and stores the selection in
     * the item itself.
     */
    internal class QuestionAdapter constructor(context: Context) :
        AppAdapter<HelpVo?>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        internal inner class ViewHolder : AppAdapter<HelpVo?>.AppViewHolder(R.layout.item_question) {
            private val titleView: AppCompatTextView? by lazy { findViewById(R.id.tv_title) }
            private val radioGroup: RadioGroup? by lazy { findViewById(R.id.radioGroup_question) }
            private val radioButton_right: AppCompatRadioButton? by lazy { findViewById(R.id.radioButton_right) }
            private val radioButton_error: AppCompatRadioButton? by lazy { findViewById(R.id.radioButton_error) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                if (item != null) {
                    titleView?.text = item.question
                    // The old listener is removed first because it still points at the item this
                    // recycled holder showed before. Setting `isChecked` below would otherwise
                    // fire it and overwrite that item's result.
                    radioGroup?.setOnCheckedChangeListener(null)
                    if (item.result == 1) {
                        radioButton_right?.isChecked = true
                        radioButton_error?.isChecked = false
                    }
                    if (item.result == 2) {
                        radioButton_error?.isChecked = true
                        radioButton_right?.isChecked = false
                    }
                    // Result 0 means unanswered, so both buttons are cleared to avoid showing a
                    // recycled row's previous choice.
                    if (item.result == 0) {
                        radioButton_right?.isChecked = false
                        radioButton_error?.isChecked = false
                    }
                    // Maps the checked button by its text: "正确" gives 1, any other button gives 2.
                    // Writing into `item` is what makes the answer visible to the commit click.
                    radioGroup?.setOnCheckedChangeListener { group, _ ->
                        val select = findViewById<AppCompatRadioButton>(group.checkedRadioButtonId)
                        item.result = if ("${select?.text}" == "正确") 1 else 2
                    }
                }

            }
        }
    }


}
