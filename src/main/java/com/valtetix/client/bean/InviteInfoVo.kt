/*
 * Holds cumulative invite totals, all kept as strings defaulting to empty.
 */
package com.valtetix.client.bean

class InviteInfoVo {
    var invite_num: String = "" //累计邀请
    var invite_order_num: String = ""     //累计邀请订单数
    var credit_money: String = ""     //累计获得金额
    var credit_point: String = ""     //累计获得积分
}
