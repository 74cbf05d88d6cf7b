/*
 * Holds a show_state flag and a nullable list of comments whose content and created_at default to
 * empty.
 */
package com.valtetix.client.bean

class ShopComment {
    var show_state: Int = 0
    var list: List<ShopCommentVo>? = null

    class ShopCommentVo {
        var content: String = ""
        var created_at: String = ""
    }

}
