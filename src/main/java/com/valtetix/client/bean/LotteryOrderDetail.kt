/*
 * Holds an order's detail in three nullable sections: a top block with state, countdown, times and
 * a chat button; a product block; and a content block whose rows may each carry a button. An
 * instance built with no arguments has zero ints, empty strings and null sections, lists and
 * buttons, so readers must null-check each of these.
 */
package com.valtetix.client.bean

class LotteryOrderDetail {

    var top_info: TopInfo? = null
    var product_info: ProductInfo? = null
    var content_info: ContentInfo? = null


    class TopInfo {

        var state: Int = 0
        var count_down: Int = 0
        var state_desc: String = ""
        var join_time: String = ""
        var run_time: String = ""
        var chat_btn: ChatBtn? = null

    }

    class ChatBtn {

        var show_state: Int = 0
        var btn_title: String = ""
        var popup_type: Int = 0
        var mobile_type: Int = 0
        var mobile_url: String = ""

    }

    class ProductInfo {

        var title: String = ""
        var img: String = ""
        var join_text: String = ""
        var path: String = ""
        var description: String = ""

    }


    class ContentInfo {

        var content_list: List<ContentList>? = null

    }

    class ContentList {

        var title: String = ""
        var content: String = ""
        var sub_content: String = ""
        var btn_info: BtnInfo? = null

    }

    /**
     * Shares show_state, btn_title and popup_type with ChatBtn, but has path_type and path where
     * ChatBtn has mobile_type and mobile_url.
     */
    class BtnInfo {
        var show_state: Int = 0
        var btn_title: String = ""
        var popup_type: Int = 0
        var path_type: Int = 0
        var path: String = ""

    }

}
