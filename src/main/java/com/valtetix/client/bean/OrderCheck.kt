/*
 * Flat holder whose strings start empty and whose integer proof_state starts at zero; none of its
 * fields is nullable.
 */
package com.valtetix.client.bean

class OrderCheck {
    var platfrom: String = ""
    var p_order_id: String = ""
    var failure_reason: String = ""
    var images: String = ""
    var example_url: String = ""
    var btn_title: String = ""
    var tips_title: String = ""
    var tips: String = ""
    var proof_state: Int = 0
}
