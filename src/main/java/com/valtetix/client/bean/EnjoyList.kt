package com.valtetix.client.bean

/*
 * 已发现的好物列表
 * */
class EnjoyList {
    /*
     * desc 说明文字
     * */
    var desc: String = ""

    /*
     * product_list 商品列表
     * */
    var product_list: MutableList<ProductVo>? = null

    /**
     * One product the user has found. state defaults to 0, which matches none of the listed values
     * 1, 2 or 3. The label lists and reward_label may be null independently of each other.
     */
    class ProductVo {
        /*
         * img 图片
         * */
        var img: String = ""

        /*
         * goods_sign 商品ID+MD5
         * */
        var goods_sign: String = ""

        /*
         * title 标题
         * */
        var title: String = ""

        /*
         * point_tip 积分奖励
         * */
        var point_tip: String = ""

        /*
         * amount 返利
         * */
        var amount: String = ""

        /*
         * total_amount 补贴总额
         * */
        var total_amount: String = ""

        /*
         * after_coupon_price 卷后价
         * */
        var after_coupon_price: String = ""

        /*
         * state_desc 状态描述
         * */
        var state_desc: String = ""

        /*
         * path 已参与详情页面路由
         * */
        var path: String = ""

        /*
         * state 状态：1=正常;2=已失效;3=返利已发放;
         * */
        var state: Int = 0

        /*
         * right_label 右标签
         * */
        var right_label: MutableList<String>? = null

        /*
         * left_label 左标签
         * */
        var left_label: MutableList<String>? = null

        /*
         * title_label 标题标签
         * */
        var title_label: MutableList<String>? = null

        /*
         * reward_label 积分返利标签
         * */
        var reward_label: RewardLabel? = null

    }

    /**
     * Three text parts of the reward label, shown left, middle and right. num is plain text such
     * as "3%返利", not a number, so do not parse it for arithmetic.
     */
    class RewardLabel {
        /*
         * left 左边文字
         * */
        var left: String = ""

        /*
         * num 中间文字
         * */
        var num: String = "" //3%返利

        /*
         * right 右边文字
         * */
        var right: String = ""

    }
}
