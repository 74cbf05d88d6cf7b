/*
 * Holds popup fields where only desc, a list, can be null; every string starts empty and both ints
 * start at 0.
 */
package com.valtetix.client.bean

class SharePopup {

    var popup_type: Int = 0
    var title: String = ""
    var desc: List<String>? = null
    var qr_image: String = ""
    var cancel_text: String = ""
    var ok_text: String = ""
    var tkl_word: String = ""
    var path_type: Int = 0
    var path: String = ""
    var btn_title: String = ""
    var bottom_desc: String = ""
}
