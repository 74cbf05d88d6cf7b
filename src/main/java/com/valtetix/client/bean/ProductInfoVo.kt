package com.valtetix.client.bean

import java.io.Serializable

/**
 * Prices and money amounts are strings, so they are shown as received, with no numeric rounding.
 */
class ProductInfoVo : Serializable {
    var title: String? = null  //名称
    var image: String? = null  //图片
    var type: Int = 0 // 商品类型
    var reward_point: Int = 0 // 返点数
    var state: Int = 0 //商品状态
    var state_desc: String? = null //商品状态描述
    var reward_unit: String? = null //返点单位
    var price: String? = null  //商品价格
    var chat_path: String? = null   // 会话聊天路径
    var new_user_tip: String? = null  // 新用户提示
    var has_coupon: Int = 0 // 是否有优惠券
    var coupon_time: String? = null  // 优惠券有效时间
    /**
     * Unlike the price fields this is an Int, so a fractional value from the server would not fit.
     */
    var coupon_money: Int = 0 // 优惠券金额
    var amount: Int = 0
    var product_images: List<String>? = null  //商品图集
    var redpacket_money: String? = null //红包金额
    var title_label: List<String>? = null  // 标题标签
    var attribute_labels: List<String>? = null  // 属性标签
    var exchange_labels: List<String>? = null  // 兑换标签
    var after_coupon_price: String? = null //券后金额
    var has_plan_id: Int = 0
    var try_btn: TryBtn? = null  // 试穿按钮信息
    var over_time: Int = 0 // 购买倒计时
    var platfrom_icon: String? = null  // 平台来源图标
    /**
     * Nested classes are Serializable, which keeps the whole object passable in an Intent.
     */
    var title_prefix: List<TitlePrefix>? = null  // 标题前缀

    /**
     * Must stay Serializable, because the enclosing product object is serialized with it.
     */
    class TryBtn : Serializable {
        var show: Int = 0 // 是否显示试穿按钮
        var btn_title: String? = null  // 试穿按钮标题
        var path: String? = null  // 试穿路径
        var path_type: Int = 0 // 试穿路径类型
    }

    class TitlePrefix : Serializable {

        var style: String? = null

        var value: String? = null
    }
}
