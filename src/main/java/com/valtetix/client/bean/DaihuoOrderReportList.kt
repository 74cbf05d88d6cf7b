/*
 * Holds five summary values; every amount is kept as a string.
 */
package com.valtetix.client.bean

class DaihuoOrderReportList {
    var show_state: Int = 0
    var order_num: String =""
    var order_price: String =""
    var commission_amount: String =""
    var settle_commission: String =""
}
