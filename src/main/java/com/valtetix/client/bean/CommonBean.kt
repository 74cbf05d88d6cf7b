/*
 * Gathers fields for many responses in one class: an error code and message, balance and popup
 * texts, app upgrade details, a CustomerInfo record, a sign-in flag and withdrawal account
 * details. Any field a given response leaves unset keeps its default.
 */
package com.valtetix.client.bean

import java.io.Serializable

class CommonBean() {
    var error_code : Int = 0
    var msg = ""

    var balance = ""
    var tips = ""
    var title = ""
    var sub_title = ""
    var btn_title = ""
    var service_rate : Double = 0.0
    var desc = ""
    var path = ""
    var path_type : Int = 0
    var privilege : Int = 0
    var cancel_text = ""
    var ok_text = ""
    var name = ""
    var desc_string = ""
    var desc_list : List<String>? = null
    var rules : List<String>? = null
    var state : Int = 0
    var card_id = ""
    var card_name = ""
    var bottom_desc = ""
    var browser_type : Int = 0

//    更新APP
    var is_force : Int = 0
    var download_url = ""
    var upgrade_tips : List<String>? = null
    var url = ""
    var status = ""
    var popup_type : Int = 0
    var qr_image = ""
    var upgrade_title = ""

    var auth_url = ""

    /**
     * Separate from CustomerInfo.mobile_type; nothing here keeps the two in step.
     */
    var mobile_type : Int = 0
    //客服
    var customer_info : CustomerInfo? = null

    /**
     * Implements Serializable, unlike the enclosing CommonBean, so it can be serialized on its
     * own.
     */
    class CustomerInfo : Serializable{
        var mobile_type : Int = 0
        var popup_type : Int = 0
        var show_state : Int = 0
        var btn_title : String = ""
        var mobile_url : String = ""
    }

    //判断签到
    var is_sign = 0

    //提现
    var alipay_account = ""
    var real_name = ""
    var bank_card_no = ""
    var bank_card_province = ""
    var bank_card_city = ""
}
