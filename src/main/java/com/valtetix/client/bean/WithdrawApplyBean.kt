package com.valtetix.client.bean

//提现申请
class WithdrawApplyBean {
    var qr_image: String= ""//显示二维码，不管啥时间
    /**
     * Check error_code before the other fields; negative codes ask for an app update or migration
     * instead of the withdrawal dialog.
     */
    var error_code: Int = 0  //提现申请错误码:  0  正常    ,  999  错误  -100(用户要更新app),  -101(要强迁)， -102  提现对象为空，  -103 提现对象为空',
    var msg: String = "" //错误信息
    var ext_desc: String= ""//升级文案
    var popup_type: Int= 0//弹框 1： 一个按钮 2：两个按钮
    var title: String= ""//标题
    var sub_title: String= ""//现金
    var desc_string: String= ""//申请额度
    var desc_list: List<String>? = null //底部描述
    var btn_title: String= ""//提现按钮文案
    var state: Int= 0 //1   验证微信，0 不需要
    var path: String= ""//弹框链接
    var cancel_text: String= ""//左按钮文案
    var ok_text: String= ""//右按钮文案
    var name: String= ""
    var bottom_desc: String= ""
    var url: String= ""
    var tips: String= ""
    /**
     * path_type decides whether path opens a local page or a web link.
     */
    var path_type: Int= 0//跳转链接  1：本地  2:h5链接
    var bottom_path: String= ""//提现规则跳转链接;
}
