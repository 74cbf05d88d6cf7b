/*
 * Groups a user's profile, asset, order, footer, message, invite, grade and partner sections into
 * one Java-serializable object tree. Each section reference starts null, so a reader must
 * null-check every section before using it. ObjectOutputStream writes every object reachable
 * through non-transient fields, so each nested class also implements Serializable. No
 * serialVersionUID is declared, so the JVM derives one from each class's shape, and adding or
 * renaming a field makes older serialized copies fail with InvalidClassException.
 */
package com.valtetix.client.bean

import java.io.Serializable

class UserBean : Serializable {
    var user_info: UserInfo? = null
    var asset: AssetVo? = null
    var order_info: OrderInfo? = null
    var footer_info: FooterInfo? = null
    var message_info: MessageInfo? = null
    var invite_info: InviteInfo? = null
    var fx_order_info: FxOrderInfo? = null
    var dh_order_info: DhOrderInfo? = null
    var lottery_order_info: LotteryOrderInfo? = null
    var grade_info: GradeInfo? = null


    /**
     * nick_name and tag_list may be null, while avatar is never null and starts empty.
     */
    class UserInfo : Serializable {
        var user_id = 0
        var nick_name: String? = null
        var avatar: String = ""
        var tag_list: MutableList<String>? = null
    }

    class AssetVo : Serializable {
        var point: String = ""
        var money: String = ""
        var privilege: String = ""
    }

    /**
     * Every *_num field here and in the sibling order classes is a String, so numeric use needs
     * parsing, and the empty default does not parse as a number.
     */
    class OrderInfo : Serializable {
        var wait_num: String = ""
        var ongoing_num: String = ""
        var success_num: String = ""
    }

    class FooterInfo : Serializable {
        var behavior_info: BehaviorInfo? = null
        var services_info: BehaviorInfo? = null
        var privacy_info: BehaviorInfo? = null
        var project_name: String? = null
        var project_desc: String? = null
        var customer_info: CustomerInfo? = null
        var business_info: BusinessInfo? = null

        //合伙人相关
        var partner_info: PartnerInfo? = null
        var partner_apply: PartnerApply? = null
    }


    class MessageInfo : Serializable {
        var is_unread = 0
        var path: String = ""
    }

    class InviteInfo : Serializable {
        var code: String = ""
        var title: String = ""
    }

    class FxOrderInfo : Serializable {
        var wait_num: String = ""
        var success_num: String = ""
        var close_num: String = ""
    }

    class DhOrderInfo : Serializable {
        var wait_num: String = ""
        var ongoing_num: String = ""
        var complete_num: String = ""
    }

    class LotteryOrderInfo : Serializable {
        var wait_num: String = ""
        var run_num: String = ""
        var success_num: String = ""
    }

    class GradeInfo : Serializable {
        var show_state = 0
        var title: String = ""
        var path: String = ""
    }

    //合伙人信息
    class PartnerInfo : Serializable {
        var popup_type = 0
        var show_state = 0
        var btn_title: String = ""
        var title: String = ""
        var desc: String = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var bottom_desc: String = ""
        var path: String = ""
        var path_type: String = ""
    }

    /**
     * Has the same fields as PartnerInfo plus a nullable qr_image.
     */
    class PartnerApply : Serializable {
        var popup_type = 0
        var qr_image: String? = null
        var show_state = 0
        var btn_title: String = ""
        var title: String = ""
        var desc: String = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var bottom_desc: String = ""
        var path: String = ""
        var path_type: String = ""
    }

    /**
     * Text fields here are nullable and start null, except btn_title, which starts empty.
     */
    class BusinessInfo : Serializable {
        var bottom_desc: String? = null
        var cancel_text: String? = null
        var desc: String? = null
        var ok_text: String? = null
        var qr_image: String? = null
        var state = 0
        var title: String? = null
        var btn_title: String = ""
    }

    class CustomerInfo : Serializable {
        var bottom_desc: String? = null
        var cancel_text: String? = null
        var desc: String? = null
        var mobile_type = 0
        var ok_text: String? = null
        var qr_image: String? = null
        var show_state = 0
        var state = 0
        var title: String? = null
        var btn_title: String = ""
        var mobile_url: String = ""
    }

    /**
     * Used for behavior_info, services_info and privacy_info in FooterInfo, and both fields may be
     * null.
     */
    class BehaviorInfo : Serializable {
        var jump_url: String? = null
        var title: String? = null
    }
}
