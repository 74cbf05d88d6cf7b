/*
 * Holds a list id and a nullable list of result items, each with a numeric price next to text
 * fields and two nullable label lists.
 */
package com.valtetix.client.bean

class FanxianSearchResultBean {
    var list_id: String = ""
    var list: List<SearchInfoVo>? = null

    class SearchInfoVo {
        /**
         * Only price is a Double; after_coupon_price and sales_volume are strings, so any
         * arithmetic on them must convert them first.
         */
        var price: Double = 0.0
        var search_id: String = ""
        var goods_id: String = ""
        var goods_sign: String = ""
        var img: String = ""
        var platfrom_icon: String = ""
        var title: String = ""
        var sales_volume: String = ""
        var after_coupon_price: String = ""

        //左侧标签
        var left_label: List<String>? = null

        //右侧标签
        var right_label: List<String>? = null
    }
}
