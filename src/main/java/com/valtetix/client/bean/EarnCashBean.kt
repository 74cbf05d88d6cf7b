/*
 * Plain holder for a nullable list of exchange entries; each entry's id defaults to 0, and its
 * title and point start null, with point kept as a string.
 */
package com.valtetix.client.bean

/**
 * 现金红包列表（getEarnCashList）
 */
class EarnCashBean {
    var list: List<EarnCashVo>? = null

    class EarnCashVo {
        /*
         * id  兑换时传给 earnCashExchange
         * */
        var id: Int = 0
        var title: String? = null

        /*
         * point  兑换所需金币
         * */
        var point: String? = null
    }
}
