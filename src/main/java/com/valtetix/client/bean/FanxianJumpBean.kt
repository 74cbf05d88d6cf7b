/*
 * Holds a status code, message, titles, path and icon strings, and popup button texts. Strings
 * start empty, ints start at zero, and both TitleDesc values start null.
 */
package com.valtetix.client.bean

class FanxianJumpBean {
    var error_code: Int = 0
    var msg: String = ""
    var title_desc: FanxianHelp.TitleDesc? = null
    var title:String = ""
    var sub_title:String = ""

    //跳转类型
    var path_type: Int = 0
    var btn_title: String = ""
    var desc: String = ""
    var path: String = ""
    var qr_image: String = ""
    var left_icon: String = ""
    var right_icon: String = ""

    // 弹框类型
    var popup_type: Int = 0
    var cancel_text: String = ""
    var ok_text: String = ""
    var bottom_text: FanxianHelp.TitleDesc? = null
    var bottom_desc: String = ""
}
