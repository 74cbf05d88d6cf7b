package com.valtetix.client.bean

import java.io.Serializable

/**
 * is_show is compared as an int flag; any value other than 1 hides the popup.
 */
class WepublicPopupVo : Serializable {
    // 是否显示: 1:是, 0否
    var is_show: Int = 0
    // 标题
    var title: String? = null
    // 二维码链接.
    var qr_image: String? = null
    // 描述
    var desc: String? = null
    // 底部描述内容
    var bottom_desc: String? = null
    // 取消按钮
    var cancel_text: String? = null
    // 确定按钮
    var ok_text: String? = null
}
