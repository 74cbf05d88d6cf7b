/*
 * One entry of InviteBean.list; every field defaults to an empty string.
 */
package com.valtetix.client.bean

class InviteUserVo {
    var nick_name: String = ""
    var avatar: String = ""
    var credit_money: String = ""
    var credit_point: String = ""
    var created_at: String = ""
}
