/*
 * Wraps a nullable list that reuses LotteryShopDetail's user entry class.
 */
package com.valtetix.client.bean

class LotteryShareUserList {

    var list: List<LotteryShopDetail.UserList>? = null

}
