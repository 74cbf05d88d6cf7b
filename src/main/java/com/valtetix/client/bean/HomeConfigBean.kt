package com.valtetix.client.bean

import java.io.Serializable

/**
 * Serializable so it can travel in an Intent or Bundle; nested lists, ThemeList, WaitInfo,
 * RightPopup and WaitPopup are Serializable too.
 */
class HomeConfigBean : Serializable {
    var theme_list: List<ThemeList>? = null
    var right_info: List<RightInfo>? = null
    var wait_info: WaitInfo? = null
    var right_popup: RightPopup? = null
    var wait_popup: WaitPopup? = null


    class ThemeList : Serializable {
        var desc: String? = null
        var icon: String? = null
        var image: String? = null
        var path: String? = null
    }

    class RightInfo : Serializable {
        /**
         * Non-null defaults keep views safe when the server omits a field; an absent value shows
         * as empty text.
         */
        var title: String = ""//		标题
        var sub_title: String = "" //右上角文字
        var icon: String = ""//右上角图标
        var path: String = ""//	跳转地址
    }

    class SubTitle : Serializable {
        var left: String = ""
        var num: String = ""
        var right: String = ""
    }

    class ProductImags : Serializable {
        var title: String = ""//		标题
        var image: String = ""
    }

    // 弹窗蒙版
    class RightPopup : Serializable {
        var title: String = ""
        var popup_type: Int = 0
        var desc: List<String>? = null
        var btn_title: String = ""
        var cancel_text: String = ""
        var ok_text: String = ""
        var path: String = ""
        var show_state: Int = 0 // 1 显示 0 不显示

    }

    /**
     * Serializable so a non-null wait_popup serializes with the parent.
     */
    class WaitPopup : Serializable {
        var title: String = ""//		弹层标题
        var desc: String = "" // 弹层描述
        var popup_type: Int = 0//	蒙版类型 => 1=图片 2=文本
        var qr_image: String = "" // 二维码图片
        var tkl_word: String = "" // tkl
        var btn_title: String = ""//按钮标题
        var cancel_text: String = ""
        var ok_text: String = ""
        var path: String = ""//	跳转地址
        var path_type: Int = 0//跳转方式 => 1=小程序 2=外部h5 3=需要授权的外部h5 4=内部h5 5=内部native
        var show_state: Int = 0 // 1 显示 0 不显示
        var bottom_desc: String = ""
    }
}
