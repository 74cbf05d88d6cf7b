package com.valtetix.client.bean

import java.io.Serializable

/**
 * Serializable, so it can be passed between screens through a Bundle or Intent; nested types must
 * stay Serializable too.
 */
class PopupInfoVo : Serializable {
    var qr_image: String? = null  // 弹窗二维码
    var title: String? = null  // 弹窗标题
    var desc: String? = null  // 描述
    var cancel_text: String? = null  // 取消按钮文本
    var ok_text: String? = null  // 确定按钮文本
    var tkl_word: String? = null  // 淘口令
    var path: String? = null  // 跳转路径
    /**
     * Zero is the default when the field is missing, so zero must be read as "not set".
     */
    var path_type: Int = 0 // 跳转路径类型
    var desc_list: List<String>? = null  // 描述列表
    var desc_string: String? = null  // 描述文本
    var show_state: Int = 0 // 弹窗显示状态
    var btn_title: String? = null  // 按钮标题
    var top_tip: String? = null  // 顶部提示
    var bottom_desc: String? = null  // 底部描述
    var popup_type: Int = 0 // 弹窗类型

}
