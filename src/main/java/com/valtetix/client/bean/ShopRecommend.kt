/*
 * Holds a show_state flag and a nullable list of recommended items whose img, title, path and
 * after_coupon_price default to empty.
 */
package com.valtetix.client.bean

class ShopRecommend {
    var show_state: Int = 0
    var list: List<ShopRecommendVo>? = null

    class ShopRecommendVo {
        var img: String = ""
        var title: String = ""
        var path: String = ""
        var after_coupon_price: String = ""
    }


}
