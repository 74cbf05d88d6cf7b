/*
 * Groups five setting entries that share the SettingInfo shape, each null until assigned; inside
 * an entry, strings default to empty and ints to 0, so only the entry itself needs a null check.
 */
package com.valtetix.client.bean

class SettingBean {
    var phone_info: SettingInfo? = null
    var wechat_info: SettingInfo? = null
    var address_info: SettingInfo? = null
    var logout_info: SettingInfo? = null
    var remove_info: SettingInfo? = null

    class SettingInfo {
        var show_state: Int = 0
        var popup_type: Int = 0
        var path_type: Int = 0
        var title: String = ""
        var btn_title: String = ""
        var desc: String = ""
        var qr_image: String = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var tkl_word: String = ""
        var path: String = ""
        var right_title: String = ""
        var center_title: String = ""
        var can_bind: Int = 0
        var bottom_desc: String = ""
    }
}
