package com.valtetix.client.bean

/*
 * 待发商品列表
 * */
class DaihuoShopList {
    /*
     * plan_id
     * */
    var plan_id: Int = 0

    /*
     * title
     * */
    var title: String = ""

    /*
     * img
     * */
    var img: String = ""

    /*
     * coupon_price
     * */
    var coupon_price: String = ""

    /*
     * total_amount
     * */
    var total_amount: String = ""

    /*
     * state  状态：1=正常;
     * */
    var state: Int = 0

    /*
     * amount
     * */
    var amount: String = ""

    /*
     * rebate_price
     * */
    var rebate_price: String = ""

    /*
     * reward_point
     * */
    var reward_point: String = ""

    /*
     * title_label 标签列表
     * */
    var title_label: MutableList<String>? = null

    /*
     * reward_desc 奖励说明
     * */
    var reward_desc: RewardDesc? = null

    /*
     * path 商品详情页面路由
     * */
    var path: String = ""

}
