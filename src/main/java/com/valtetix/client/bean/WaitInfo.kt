package com.valtetix.client.bean

import java.io.Serializable

/**
 * Strings default to empty rather than null, so views can bind them without null checks.
 */
class WaitInfo : Serializable {
    //支付类型
    var type: Int = 0
    //支付状态  0：未开始 1：进行中 2：成功
    var state: Int = 0
    //右边类型  0：什么都没有  1：两个图标  2:一个图标
    var right_id: Int = 0
    //头部
    var title: String = ""
    //描述
    var desc: String = ""
    //底部描述
    var bottom_desc: String = ""
    //左按钮  显示的字段
    var cancel_text: String = ""
    //右按钮
    var ok_text: String = ""
    //弹框链接
    var path: String = ""
    //弹框样式  1只显示关闭按钮  2显示两个按钮
    var popup_type: Int = 0
}
