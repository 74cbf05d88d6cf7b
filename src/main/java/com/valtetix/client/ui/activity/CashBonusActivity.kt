/*
 * Lists cash bonuses that cost coins and exchanges one when its row is tapped. initData shows the
 * loading state and fetches the list; when that call finishes, the loading state is cleared and
 * the no-data layout appears if the adapter holds no rows. A tap sends the row's id to the
 * exchange call, which on acceptance toasts the amount and fetches the list again, so the rows
 * reflect the server after each exchange.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.action.StatusAction
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.EarnCashBean
import com.valtetix.client.bean.ExchangeBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.ListUtils
import com.valtetix.client.widget.StatusLayout

/**
 * 现金红包：可兑换的红包列表，点兑换用金币换成现金
 */
class CashBonusActivity : AppActivity(), StatusAction {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CashBonusActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_status_list) }
    /**
     * Created in initView; the row click listener and both request callbacks reach it through safe
     * calls.
     */
    private var adapter: CashBonusAdapter? = null

    override fun getLayoutId(): Int = R.layout.cash_bonus_activity

    override fun initView() {
        adapter = CashBonusAdapter(context)
        recyclerView?.adapter = adapter
        // 点一行即兑换该红包
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { exchange(it.id) }
        }
    }

    override fun initData() {
        showLoading()
        getEarnCashList()
    }

    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * 现金红包列表
     */
    private fun getEarnCashList() {
        Rest.api().earnCashList.continueWith(object : RestContinuation<EarnCashBean>() {
            override fun onSuccess(data: EarnCashBean?, msg: String?) {
                adapter?.setData(data?.list)
            }

            override fun onFinished() {
                showComplete()
                // Emptiness is judged from the adapter, not the response, and covers both a null
                // list and an empty one.
                if (ListUtils.listIsEmpty(adapter?.getData())) {
                    showLayout(R.drawable.icon_no_data, R.string.status_layout_no_data, R.color.color_66000000, R.color.white, null)
                }
            }
        })
    }

    /**
     * 兑换现金红包，成功后刷新列表
     */
    private fun exchange(id: Int) {
        // The body carries the single key id, e.g. {id=7} for a tapped row whose id is 7.
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        Rest.api().earnCashExchange(map).continueWith(object : RestContinuation<ExchangeBean>() {
            override fun onSuccess(data: ExchangeBean?, msg: String?) {
                // error_code 大于 0 为兑换被拒，tips 说明原因
                if (data != null && data.error_code > 0) {
                    toast(data.info?.tips)
                    return
                }
                // Point and unit are joined with no space, e.g. point 5 and unit 元 give 已兑换 5元.
                toast("已兑换 ${data?.info?.point}${data?.info?.unit}")
                getEarnCashList()
            }

            override fun onFailed(response: Response<*>?) {
                // A failed call only toasts the response's errmsg; the list is not fetched again.
                toast(response?.errmsg)
            }
        })
    }

    private class CashBonusAdapter(context: Context) : AppAdapter<EarnCashBean.EarnCashVo>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder()

        inner class ViewHolder : AppViewHolder(R.layout.item_cash_bonus) {
            private val titleView by lazy { findViewById<AppCompatTextView>(R.id.tv_title) }
            private val pointView by lazy { findViewById<AppCompatTextView>(R.id.tv_point) }

            override fun onBindView(position: Int) {
                // A missing item returns early, leaving the row's views as they were.
                val item = getItem(position) ?: return
                titleView?.text = item.title
                pointView?.text = "${item.point} 金币"
            }
        }
    }
}
