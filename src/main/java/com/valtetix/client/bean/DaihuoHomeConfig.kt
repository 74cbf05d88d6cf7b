/*
 * Groups a left block, a notice block, a popup reused from HomeConfigBean.WaitPopup and a nullable
 * list of right-side entries. Nested fields default to empty strings, zero or null until assigned.
 */
package com.valtetix.client.bean

class DaihuoHomeConfig {

    var left_info: LeftInfo? = null
    var notice_list: NoticeList? = null
    var wait_popup: HomeConfigBean.WaitPopup? = null
    var right_info: MutableList<RightInfo>? = null

    class LeftInfo {

        var show_state: Int = 0
        var title: String = ""
        var sub_title: SubTitle? = null
        var path: String = ""
        var product_imgs: MutableList<HomeConfigBean.ProductImags>? = null
    }
    class NoticeList {

        var title: String = ""
        var show_state: Int = 0
        var content: String = ""
    }

    /**
     * Three-part subtitle for LeftInfo; num is held as a String, so no numeric parsing happens
     * here.
     */
    class SubTitle {

        var left: String = ""
        var num: String = ""
        var right: String = ""
    }

    class RightInfo {

        var title: String = ""
        var sub_title: String = ""
        var icon: String = ""
        var path: String = ""
    }
}
