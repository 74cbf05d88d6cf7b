/*
 * Holds a shop description, an optional popup and optional category and product lists; unlike most
 * beans here, its strings default to null and need null checks.
 */
package com.valtetix.client.bean

import java.io.Serializable

class ShopBean : Serializable {
    var desc: String? = null
    var popup_info: PopupInfoVo? = null
    var category_list: List<CategoryListVo>? = null
    var product_list: List<ProductListVo>? = null


    /**
     * Stays Serializable because Java serialization of a ShopBean with a non-null popup_info fails
     * if this class is not.
     */
    class PopupInfoVo : Serializable {
        var show_state: Int = 0
        var popup_type: Int = 0
        var title: String? = null
        var top_tip: String? = null
        var desc: List<String>? = null
        var qr_image: String? = null
        var cancel_text: String? = null
        var ok_text: String? = null
        var tkl_word: String? = null
        var path_type: Int = 0
        var path: String? = null
        var btn_title: String? = null
        var desc_list: List<String>? = null
        var desc_string: String? = null
        var bottom_desc: String? = null
    }
}
