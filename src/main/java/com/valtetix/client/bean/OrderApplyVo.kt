/*
 * Mutable, Serializable data holder: path starts empty and integers start at zero, while the six
 * optional text fields start null.
 */
package com.valtetix.client.bean

import java.io.Serializable

class OrderApplyVo : Serializable {
    var error_code = 0
    var path_type = 0
    var path: String = ""
    var title: String? = null
    var cancel_text: String? = null
    var ok_text: String? = null
    var desc: String? = null
    var qr_image: String? = null
    var bottom_desc: String? = null
    var popup_type = 0
    var right_id = 0
}
