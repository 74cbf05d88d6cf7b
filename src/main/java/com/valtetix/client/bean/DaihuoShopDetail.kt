package com.valtetix.client.bean

/**
 * Detail response for one product. Every top-level field defaults to null, so callers must handle
 * a missing product_info and missing left or right popups.
 */
class DaihuoShopDetail {
    /*
     * 商品详情
     * */
    var product_info: ProductInfoVo? = null

    /*
     * 左弹窗
     * */
    var left_popup: PopupInfoVo? = null

    /*
     * 右弹窗
     * */
    var right_popup: PopupInfoVo? = null

    /**
     * A missing String field reads as "" and a missing Int as 0, never null. A state of 0 is
     * therefore not 1 (normal). The lists stay null when absent, which is different from an empty
     * list.
     */
    class ProductInfoVo {
        /*
         * title 标题
         * */
        var title: String = ""

        /*
         * img 商品图片
         * */
        var img: String = ""

        /*
         * coupon_price 卷后价
         * */
        var coupon_price: String = ""

        /*
         * total_amount 返现总额
         * */
        var total_amount: String = ""

        /*
         * state 状态：1=正常;等同于商品列表state
         * */
        var state: Int = 0

        /*
         * amount  可领返现
         * */
        var amount: String = ""

        /*
         * rebate_price  最低返利
         * */
        var rebate_price: String = ""

        /*
         * reward_point 积分
         * */
        var reward_point: String = ""

        /*
         * state_desc 状态描述
         * */
        var state_desc: String = ""

        /*
         * help_video_url 帮助视频
         * */
        var help_video_url: String = ""

        /*
         * plan_id
         * */
        var plan_id: Int = 0

        /*
         * title_label 标签列表
         * */
        var title_label: MutableList<String>? = null

        /*
         * reward_desc 奖励说明
         * */
        var reward_desc: RewardDesc? = null

        /*
         * product_images 商品图片列表
         * */
        var product_images: MutableList<String>? = null

        /*
         * path 待发商品详情页面路由
         * */
        var path: String = ""

        /*
         * describe 描述
         * */
        var describe: String = ""

        /*
         * require_tips 返现要求汇总
         * */
        var require_tips: MutableList<String>? = null
    }
}
