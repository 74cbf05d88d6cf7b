/*
 * Groups lottery plans into top, today and preview lists, the latter two with their own
 * description text. All three row types share plan_id, state, state_desc, title, img and path;
 * only today's rows add count_down.
 */
package com.valtetix.client.bean

class LotteryHome {
    var today_desc: String? = null
    var preview_desc: String? = null
    var top_list: List<TopListBean>? = null
    var today_list: List<TodayListBean>? = null
    var preview_list: List<PreviewListBean>? = null

    class TopListBean {
        var plan_id = 0
        var title: String? = null
        var img: String? = null
        var state = 0
        var state_desc: String? = null
        /**
         * Unlike the nullable text fields, path defaults to an empty string.
         */
        var path: String = ""
    }

    class TodayListBean {
        var count_down = 0
        var img: String? = null
        var plan_id = 0
        var state = 0
        var state_desc: String? = null
        var title: String? = null
        var path: String = ""
    }

    class PreviewListBean {
        var img: String? = null
        var plan_id = 0
        var state = 0
        var state_desc: String? = null
        var title: String? = null
        var path: String = ""
    }
}
