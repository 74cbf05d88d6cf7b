/*
 * Serializable data holder for one product list entry, with no logic; every field is mutable and
 * has a default.
 */
package com.valtetix.client.bean

import java.io.Serializable

class ProductListVo : Serializable {
    var type: Int = 0 // 商品类型
    var title: String? = null  // 标题
    var product_image: String? = null  //商品图片
    var after_coupon_price: String? = null  //券后价格
    var plan_id: Int = 0
    var reward_point: Int = 0
    var amount: Int = 0
    var total_amount: Int = 0
    var reward_unit: String? = null
    var title_label: List<String>? = null //标题标签数组
    var attribute_labels: List<String>? = null //商品属性标签
    var img: String? = null  //图片
    var point_tip: String? = null  //奖励数量提示文本
    var btn_title: String? = null  //按钮标题
    var apply_time: String? = null  //领取时间
    var state: Int = 0    // 按钮状态
    var state_desc: String? = null  //状态文本
    var state_label: List<String>? = null  // 状态标签
    /**
     * Both buttons reuse the CommonButton type nested in OrderDetailBean, so changing that class
     * also changes these fields.
     */
    var chat_btn: OrderDetailBean.CommonButton? = null  //客服按钮
    var refund_btn: OrderDetailBean.CommonButton? = null // 退款说明按钮
    var commission_txt: String? = null  //奖励文本
    var platfrom_icon: String? = null  //平台图标
    var left_label: List<String>? = null  // 左侧标签
    var right_label: List<String>? = null  // 右侧标签
    /**
     * Unlike the other strings here, path is non-null and defaults to empty.
     */
    var path: String = ""   // 路径
    var reward_text: TextVo? = null //文本对象
    var subsidy_text: TextVo? = null //文本对象
    var spend_text: TextVo? = null //文本对象

    /**
     * Must stay Serializable because ProductListVo holds TextVo fields, and Java serialization
     * fails on a non-serializable field value.
     */
    class TextVo : Serializable {
        var text: String? = null
        var icon: String? = null
    }
}
