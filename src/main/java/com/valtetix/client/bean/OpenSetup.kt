/*
 * Holds data and has no behaviour of its own. The outer class keeps two reason strings and three
 * nullable sections. Each section has display text, an integer show_state and an integer can_bind.
 * Only RealNameInfo can nest a PopupInfo. Strings start empty and integers start at zero. Readers
 * therefore need null checks only on the section references and on the two string lists.
 */
package com.valtetix.client.bean

class OpenSetup {
    var realname_info: RealNameInfo? = null

    class PopupInfo {
        var path_type = 0
        var path: String = ""
        var title: String = ""
        /**
         * Both lists are nullable, unlike the string fields, so a missing list stays distinct from
         * an empty one.
         */
        var desc_list: List<String>? = null
        var desc: List<String>? = null
        var btn_title: String = ""
        var qr_image: String = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var tkl_word: String = ""
        var bottom_desc: String = ""
        var bottom_path: String = ""
        var popup_type = 0
        var ext_desc: String = ""
        var desc_string: String = ""
        var show_state = 0
    }

    var failure_reason: String = ""
    var tips_reason: String = ""
    var wechat_info: WechatInfo? = null
    var wepublic_info: WepublicInfo? = null

    class WepublicInfo {
        var show_state = 0
        var path_type = 0
        var title: String = ""
        var sub_title: String = ""
        var qr_image: String = ""
        var btn_title: String = ""
        var path: String = ""
        var can_bind = 0
    }

    class WechatInfo {
        var show_state = 0
        var title: String = ""
        var sub_title: String = ""
        var btn_title: String = ""
        var can_bind = 0
    }

    class RealNameInfo {
        var show_state = 0
        var title: String = ""
        var sub_title: String = ""
        var btn_title: String = ""
        var can_bind = 0
        var popup_info: PopupInfo? = null
    }
}
