/*
 * Pairs an outer join_num with user rows that each carry their own join_num.
 */
package com.valtetix.client.bean

class LotteryJoinUserList {
    var join_num = 0
    var list: List<UserList>? = null

    class UserList {
        var join_num = 0
        var img_url: String = ""
        var nickname: String = ""
    }
}
