/*
 * Serializable holder of query values: strings default to empty and numeric ids default to zero,
 * so an unset value is empty or 0, never null.
 */
package com.valtetix.client.bean

import java.io.Serializable

class QueryBean : Serializable {
    var path: String = ""
    var title: String = ""
    var goods_id: String = ""
    var type: String = ""
    var goods_sign: String = ""
    var search_id: String = ""
    var mobile: String = ""
    var index = 0
    var plan_id = 0
    var join_id = 0  // 参与活动id
    var order_id = 0  // 订单id
    var order_right_id = 0
    var msg_id = 0
    var platform_id = 0
    var refund_id = 0
    var right_id = 0
    var super_pro_id = 0
}
