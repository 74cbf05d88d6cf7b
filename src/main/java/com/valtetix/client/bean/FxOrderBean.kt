/*
 * Holds a tips string, a nullable list of TypeList name and int type pairs, and a nullable list of
 * ListVo order rows.
 */
package com.valtetix.client.bean

class FxOrderBean {
    var tips: String = ""
    var type_list: List<TypeList>? = null
    var list: List<ListVo>? = null

    class ListVo {
        var platfrom_icon: String = ""

        //平台名称
        var platfrom_title: String = ""

        //订单状态名称
        var state_name: String = ""

        /**
         * Every ListVo field, including this amount, is a String defaulting to empty, so sums or
         * comparisons must convert it first.
         */
        var return_price: String = ""
        var product_image: String = ""
        var title: String = ""

        //原始订单号
        var p_order_id: String = ""

        //订单类型
        var order_text: String = ""
        var ordered_at_text: String = ""
        var rebate_text: String = ""
    }

    class TypeList {
        var name: String = ""
        var type: Int = 0
    }

}
