/*
 * Plain data holder with no logic: a PartnerInfo summary, PartnerList rows, share settings and
 * rule text, with every field mutable and given a default.
 */
package com.valtetix.client.bean

class PartnerBean {
    class PartnerList {
        var is_partner: Int = 0
        var user_id: Int = 0
        var nick_name: String = ""
        var avatar: String = ""  //头像
        var today_price: String = "" //今日佣金
        var month_price: String = "" // 当月佣金
        var created_at: String = ""
    }

    class PartnerInfo {
        var total_num: String = "" // 总下级数
        var last_month_price: String = "" // 上月下级贡献的佣金
        var today_order_num: String = "" // 今日家族订单
        var today_price: String = "" // 今日佣金
        var month_price: String = "" // 本月佣金

    }

    /**
     * Object and list fields default to null rather than empty, so readers must null-check them
     * before use.
     */
    var partner_info: PartnerInfo? = null
    var list: List<PartnerList>? = null
    var share_popup: SharePopup? = null
    var rule_list: List<String>? = null
    var share_type: Int = 0 // 分享类型
    var share_info: ShareInfoVo? = null
}
