/*
 * Shows a form for a name, phone, region and detailed address, and submits it to the server. On
 * start it loads the saved address and fills each field that comes back non-empty, also replacing
 * the province, city and area held in fields. Tapping the region view opens AddressDialog, whose
 * pick updates both that text and the three fields. The submit button checks that all four inputs
 * are filled, then posts them; on success it broadcasts a refresh event, toasts the server message
 * and closes.
 */
package com.valtetix.client.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.app.AppActivity
import com.valtetix.client.bean.AddressBean
import com.valtetix.client.bean.CommonBean
import com.valtetix.client.rest.Response
import com.valtetix.client.rest.Rest
import com.valtetix.client.rest.continuation.RestContinuation
import com.valtetix.client.ui.dialog.AddressDialog
import com.hjq.base.BaseDialog
import com.jeremyliao.liveeventbus.LiveEventBus

class AddressInfoActivity : AppActivity() {
    companion object {
        /**
         * Starts the screen with no extras, so all data comes from the server load in initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddressInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Views are looked up on first access; the nullable types mean calls made through ?. are
     * skipped if a view is absent.
     */
    private val et_name: AppCompatEditText? by lazy { findViewById(R.id.et_name) }
    private val et_phone: AppCompatEditText? by lazy { findViewById(R.id.et_phone) }
    private val et_area: AppCompatTextView? by lazy { findViewById(R.id.et_area) }
    private val et_address: AppCompatEditText? by lazy { findViewById(R.id.et_address) }

    private val tipsView: AppCompatTextView? by lazy { findViewById(R.id.tips) }

    private val tv_btn_title: AppCompatTextView? by lazy { findViewById(R.id.tv_btn_title) }

    /**
     * Defaults used until the dialog picks a region or the server address load fills them.
     */
    private var area = "长宁区"

    /**
     * Sent as city_name and starts with the same default as area.
     */
    private var city = "长宁区"

    private var province = "上海市"

    override fun getLayoutId(): Int {
        return R.layout.address_info_activity
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(true).init()
        // Clicks on both the region view and the submit button are routed to onClick.
        setOnClickListener(R.id.et_area, R.id.tv_btn_title)
    }

    override fun initData() {
        userTbAccountInfo()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.et_area -> {
                AddressDialog.Builder(this)
                    .setListener(object : AddressDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog,
                            provinces: String,
                            cityNames: String,
                            areas: String
                        ) {
                            et_area?.apply {
                                // Joins the three names with single spaces, e.g. A, B and C give
                                // "A B C"; this local name shadows the city field, hence the
                                // qualified assignment below.
                                val city = String.format(provinces + " " + cityNames + " " + areas)
                                // Choosing the region already shown returns from onSelected only,
                                // leaving the text and the three fields untouched.
                                if (text.toString() == city) {
                                    return
                                }
                                province = provinces
                                this@AddressInfoActivity.city = cityNames
                                area = areas
                                setText(city)
                            }
                        }
                    })
                    .show()
            }
            R.id.tv_btn_title -> {
                // Checks run in form order and stop at the first empty input, toasting its prompt.
                if (TextUtils.isEmpty(et_name?.text.toString())) {
                    toast("请输入姓名")
                    return
                }
                if (TextUtils.isEmpty(et_phone?.text.toString())) {
                    toast("请输入手机号码")
                    return
                }
                if (TextUtils.isEmpty(et_area?.text.toString())) {
                    toast("请选择地区")
                    return
                }
                if (TextUtils.isEmpty(et_address?.text.toString())) {
                    toast("请输入详细地址")
                    return
                }
                // Hides the keyboard before the request starts.
                hideKeyboard(currentFocus)
                userAddressApply()
            }
        }
    }

    /**
     * 提交用户地址
     */
    private fun userAddressApply() {
        val map = HashMap<String, Any>()
        // Every value is sent as a String; province, city and area come from the dialog, the
        // saved address or the defaults.
        map["name"] = et_name?.text.toString()
        map["phone"] = et_phone?.text.toString()
        map["province_name"] = province
        map["city_name"] = city
        map["district_name"] = area
        map["detail_address"] = et_address?.text.toString()
        Rest.api().userAddressApply(map)
            .continueWith(object : RestContinuation<CommonBean>() {
                override fun onSuccess(data: CommonBean?, msg: String?) {
                    // Posts true on the "refresh_order_detail" channel so observers can reload
                    // before this screen closes.
                    LiveEventBus.get<Boolean>("refresh_order_detail").post(true)
                    toast(data?.msg)
                    finish()
                }

                override fun onFailed(response: Response<*>?) {
                    // The form stays open with its input, so the user can submit again; only the
                    // error message is toasted.
                    toast(response?.errmsg)
                }
            })
    }

    /**
     * 获取用户地址
     */
    private fun userTbAccountInfo() {
        // This continuation overrides only onSuccess, so nothing here handles a failed load.
        Rest.api().userAddressInfo()
            .continueWith(object : RestContinuation<AddressBean>() {
                override fun onSuccess(addressBean: AddressBean?, msg: String?) {
                    addressBean?.let { data ->
                        tipsView?.text = data.tips
                        // Each field is overwritten only when the server value is non-empty, so
                        // empty values keep whatever the view already shows.
                        if (!TextUtils.isEmpty(data.addressInfo?.name)) {
                            et_name?.setText(data.addressInfo?.name)
                        }
                        if (!TextUtils.isEmpty(data.addressInfo?.phone)) {
                            et_phone?.setText(data.addressInfo?.phone)
                        }
                        if (!TextUtils.isEmpty(data.addressInfo?.detail_info)) {
                            et_address?.setText(data.addressInfo?.detail_info)
                        }
                        // The region is taken only when a province is present; city and area then
                        // fall back to their current values if null, e.g. a null city keeps the
                        // previous city.
                        if (!TextUtils.isEmpty(data.addressInfo?.province)) {
                            province = data.addressInfo?.province ?: province
                            city = data.addressInfo?.city ?: city
                            area = data.addressInfo?.country ?: area
                            et_area?.apply {
                                text = String.format(
                                    data.addressInfo?.province + " " +
                                            data.addressInfo?.city + " " +
                                            data.addressInfo?.country
                                )
                            }
                        }
                    }
                }
            })
    }

}
