/*
 * Holds one goods entry: an int state, text fields for image, title, prices, sales and path, and
 * three nullable label lists.
 */
package com.valtetix.client.bean

class GoodsList {
    var state: Int = 0
    var img: String = ""
    var title: String = ""
    /**
     * Both coupon prices are strings, so comparing or subtracting them needs conversion first.
     */
    var coupon_price: String = ""
    var after_coupon_price: String = ""
    var sales_volume: String = ""
    var state_desc: String = ""
    var goods_sign: String = ""
    var path: String = ""

    //title标签
    var title_label: List<String>? = null

    //左侧标签
    var left_label: List<String>? = null

    //右侧标签
    var right_label: List<String>? = null
}
