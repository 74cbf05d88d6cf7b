/*
 * Holds a mutable, nullable asset record list, reason and rule lists, point, privilege and money
 * totals, and nullable button info.
 */
package com.valtetix.client.bean

class GoldDetailBean {
    var list: MutableList<AssetRecordList>? = null
    var top_title: String = ""
    var reason_list: MutableList<String>? = null
    var rule_list: MutableList<RuleList>? = null
    var point: Int = 0
    var privilege: Int = 0
    var money: Double = 0.00
    var wait_money: Double = 0.00
    var total_point: Int = 0
    var total_privilege: Int = 0
    var btn_info: BtnInfo? = null

    class AssetRecordList {

        var created_at: String? = null
        var point: Int = 0
        /**
         * Unlike the outer totals, a record's privilege and money are nullable, so a record can
         * leave either unset while point still defaults to 0.
         */
        var privilege: Int? = null
        var money: Double? = null
        var desc: String? = null
        var grade: String = ""

    }

    class RuleList {

        var grade: String = ""
        var right: String = ""
        var explain: String = ""

    }
}
