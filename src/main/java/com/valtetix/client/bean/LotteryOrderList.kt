/*
 * Holds an order list page: type entries, each an int code with a name, and order rows. Both lists
 * stay null until assigned.
 */
package com.valtetix.client.bean

class LotteryOrderList {

    var type_list: List<TypeList>? = null
    var list: List<OrderList>? = null


    class TypeList {

        var type: Int = 0
        var name: String = ""

    }

    class OrderList {

        var state: Int = 0
        var state_desc: String = ""
        var title: String = ""
        var img: String = ""
        var path: String = ""
        var join_time: String = ""
        var join_text: String = ""

    }

}
