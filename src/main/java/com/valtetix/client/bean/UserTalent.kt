/*
 * Holds a button description and a list of rules, both null until assigned.
 */
package com.valtetix.client.bean

class UserTalent {
    var btn_info: BtnInfo? = null
    var rule_list: List<RuleList>? = null

}
