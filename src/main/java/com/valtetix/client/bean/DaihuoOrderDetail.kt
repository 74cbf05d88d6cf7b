/*
 * Holds nested, mutable sections for one detail record: a top section, product, buttons, proof,
 * video and content. Each section field on the outer class is nullable and starts null, so readers
 * must check it before use. Scalar fields start at 0, an empty string or false. The sections refer
 * to each other only through fields: ButtonInfo holds four CommonButton values, VideoInfo holds a
 * list of VideoList, and ContentInfo holds a list of ContentList.
 */
package com.valtetix.client.bean

class DaihuoOrderDetail{

    var top_info: TopInfo? = null
    class TopInfo{
        var order_id :Int = 0
        var state :Int = 0
        var state_info :String=""
        var state_tips :String=""
        var count_down :Int =0
    }
    var product_info: ProductInfo? = null
    class ProductInfo{
        var title: String =""
        var  product_img: String=""
        /**
         * Typed as this class's own nested CouponLabel, which is a separate type from
         * DaihuoOrderList.CouponLabel even though both have the same fields.
         */
        var coupon_label: CouponLabel? = null
        var rebate_price: String = ""
        var reward_point: String =""
        /**
         * RewardDesc is not declared in this class, so it resolves by name from outside it.
         */
        var reward_desc: RewardDesc? = null
        var title_label: List<String>? = null
    }
    var button_info: ButtonInfo? = null
    /**
     * Each of the four buttons is nullable on its own, so any one may be missing while the others
     * are set.
     */
    class ButtonInfo{
        var chat_btn: CommonButton?=null
        var complete_btn: CommonButton?=null
        var close_btn: CommonButton?=null
        var order_btn: CommonButton?=null
    }
    /**
     * One shape serves all four buttons, so a button leaves the fields it does not use at their
     * defaults.
     */
    class CommonButton{
        var show_state: Int = 0
        var btn_title: String = ""
        var title: String = ""
        var path: String =""
        var desc: List<String>? = null
        var qr_image: String =""
        var cancel_text: String =""
        var ok_text: String = ""
        var popup_type: Int = 0
        var path_type: Int =0
        var bottom_desc: String =""
        var mobile_type: Int =0
        var mobile_url: String = ""
        var app_id: String = ""
        var gh_id: String = ""
        var page_path: String =""
        var tkl_word: String = ""
        /**
         * Uses the nested RadioItems type from OrderDetailBean rather than a type declared here.
         */
        var radio_items: List<OrderDetailBean.RadioItems>? = null
    }

    var proof_info: ProofInfo? = null
    class ProofInfo{
        var show_state: Int = 0
        var show_title: String =""
        var show_tips: String =""
        var release_state: Int = 0
        var proof_state: Int = 0
        var example_release_url: String =""
        var release_url: String =""
        var example_image_url: String =""
        var image_url: String =""
    }
    var video_info: VideoInfo? = null
    class VideoInfo{
        var show_state: Int = 0
        var show_title: String =""
        var show_tips: String =""
        var video_state: Int =0
        var describe: String =""
        var help_video_url: String=""
        /**
         * Starts null, so a missing list and an empty list stay distinct.
         */
        var video_list: List<VideoList>? = null

    }
    class VideoList{
        var id: Int = 0
        var state: Int = 0
        var min_second: Int = 0
        var max_second: Int = 0
        var upload_type: Int = 0
        var title: String =""
        var example_cover_url: String =""
        var example_video_url: String =""
        var video_url: String =""
        var video_cover_url:String =""

        var video_path: String = ""
        var failure_reason: String =""
        var is_local: Boolean = false
        var upload_status: Int = 0


        /**
         * Unlike the other lists here this one is mutable, so holders can add or remove images in
         * place.
         */
        var image_list: MutableList<String>? = null
    }
    var content_info: ContentInfo? = null
    class ContentInfo{
        var show_state: Int = 0
        var content_list: List<ContentList>? = null
    }

    class ContentList{
        var title: String =""
        var content: String =""
        var handle_at: String =""
        var fail_reason: String =""
        var p_order_id: String =""
    }

    /**
     * Each property's type is String, inferred from its empty-string initializer.
     */
    class CouponLabel{
        var prefix =""
        var  value =""
        var back =""
    }
}
