/*
 * Groups five nullable sections of a shop detail; being Serializable, any non-null section's class
 * must be Serializable too.
 */
package com.valtetix.client.bean

import java.io.Serializable

class ShopDetailBean : Serializable {
    var product_info: ProductInfoVo? = null
    var right_popup: PopupInfoVo? = null
    var left_popup: PopupInfoVo? = null
    var wepublic_popup: WepublicPopupVo? = null
    var content_info: ContentInfoVo? = null

}
