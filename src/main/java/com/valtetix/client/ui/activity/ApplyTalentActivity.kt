/*
 * Shows the rules for applying as talent in a list, plus one apply button whose label, enabled
 * state and dialog content all come from the userTalent response. initData fetches the data, and
 * onSuccess hands rule_list to TalentAdapter. It also stores the button info in the button's tag,
 * which onClick later reads to open the customer dialog. Until the response arrives the tag is
 * empty, so taps on the button do nothing.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.app.AppAdapter
import com.valtetix.client.bean.BtnInfo
import com.valtetix.client.bean.RuleList
import com.valtetix.client.bean.UserTalent
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.util.DialogsUtil
import com.valtetix.client.util.LatteLogger
import com.google.gson.Gson

class ApplyTalentActivity : AppActivity(){
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context, ApplyTalentActivity::class.java))
        }
    }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tv_apply_talent by lazy { findViewById<AppCompatTextView>(R.id.tv_apply_talent) }
    private var adapter:TalentAdapter?= null

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.setLayoutManager(linearLayoutManager)
        adapter = TalentAdapter(context)
        recyclerView?.setAdapter(adapter)
        setOnClickListener(R.id.tv_apply_talent)
    }

    override fun initData() {
        userTalent()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_apply_talent -> {
                // Returns early when no BtnInfo has been stored yet or the tag holds something
                // else.
                val btn = tv_apply_talent?.tag as? BtnInfo ?: return
                // Passes the stored title, description, QR image and bottom text; the callback
                // given here is empty, so it reacts to nothing.
                DialogsUtil.showCustomerDialog(context, btn.title, btn.desc, btn.qr_image, btn.bottom_desc) { _, _ ->

                }
            }
        }
    }

    private fun userTalent(){
        Rest.api().userTalent().continueWith(object : RestContinuation<UserTalent>(){
            override fun onSuccess(data: UserTalent?, msg: String?) {
                LatteLogger.d(Gson().toJson(data))
                data?.let {
                    adapter?.setData(it.rule_list)
                    it.btn_info?.let {
                        // The whole BtnInfo is kept as the tag, so onClick can read it back
                        // without another field.
                        tv_apply_talent?.tag = it
                        tv_apply_talent?.text = it.btn_title
                        // State 1 enables the button at full opacity; any other value disables it
                        // and dims it, for example state 0 gives alpha 0.5.
                        tv_apply_talent?.isEnabled = it.state == 1
                        tv_apply_talent?.alpha = if(it.state == 1)1f else 0.5f
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_talent
    }

    /**
     * Binds each RuleList entry to an item_talent row showing its title and text.
     */
    class TalentAdapter(context: Context) : AppAdapter<RuleList>(context){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }
        inner class ViewHolder : AppAdapter<RuleList>.AppViewHolder(R.layout.item_talent){
            private val typeView by lazy { findViewById<AppCompatTextView>(R.id.tv_type) }
            private val contentView by lazy { findViewById<AppCompatTextView>(R.id.tv_content) }

            override fun onBindView(position: Int) {
                // getItem may return null, in which case both texts are set to null and show
                // empty.
                val item = getItem(position)
                typeView?.text = item?.title
                contentView?.text = item?.text
            }
        }
    }
}
