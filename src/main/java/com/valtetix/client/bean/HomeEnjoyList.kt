package com.valtetix.client.bean

/**
 * Nullable product_list and btn_info mean an absent field, distinct from an empty list.
 */
class HomeEnjoyList {
    var name: String = ""//:	标题
    /**
     * Code 0 hides the section; 2 and 3 are variant display modes beyond plain showing.
     */
    var show_state: Int = 0 //:	// 0=不显示 1 = 显示 2分页显示 3=显示闪电购
    var btn_info: BtnInfo? = null
    var product_list: List<ProductVo>? = null


    class ProductVo {
        var img: String = "" //	商品图片
        var path: String = ""//: 产品点击path
        var reward_label: RewardLabel? = null
        var point_tip: String = ""//积分提示文本
    }

    class RewardLabel {
        var left: String = ""//:		大文本
        var num: String = ""//小文本
        var right: String = ""// 小文本
    }
}
