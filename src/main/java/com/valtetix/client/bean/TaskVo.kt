package com.valtetix.client.bean

class TaskVo {
    /**
     * unit : 个
     * num : 1
     * type : 1
     * title : 分期买口红赚现金
     * btn_text : 去完成
     */
    
    var btn_text: String = ""
    var num:Int = 0
    var unit:String = ""
    var type = 0//挂链接，先领后投稿 领取后投稿 显示投稿按钮
    var ok_text:String = ""//点击领取按钮的文字
    /**
     * The type_id codes are 6, 7 and 8; zero means none was sent.
     */
    var type_id:Int = 0//6:连接商品 7:直接小程序 8:不点击
    /**
     * Read together with type_id 7: 0 means the mini program cannot open, 1 means it opens.
     */
    var is_done:Int = 0//type_id7-0小程序打不开 1 通过小程序打开
    var desc = ""//描述
    var sub_title:String = ""//子标题
    var share_info:ShareInfoVo? = null
    var redirect_url = ""
    var qr_image = ""
    var send_content = ""//预设的反馈信息
    var path = ""//小程序路径：如果打开没有不要显示直接按钮
    var title = ""//文本描述
    var bottom_desc = ""
}
