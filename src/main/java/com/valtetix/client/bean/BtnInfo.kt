/*
 * Carries state and type codes plus text, path and QR image strings, all defaulting to zero or
 * empty.
 */
package com.valtetix.client.bean

class BtnInfo(){
    var show_state : Int = 0
    var btn_title = ""
    var path = ""
    var title = ""
    var desc = ""
    var qr_image = ""
    var cancel_text = ""
    var ok_text = ""
    var state : Int = 0
    var bottom_desc = ""
    var type : Int = 0
}
