package com.valtetix.client.bean

/*
 * 返现帮助
 * */
class FanxianHelp {
    /*
     * top_img 顶部图片说明
     * */
    var top_img: String = ""

    /*
     * bottom_btn 底部按钮
     * */
    var bottom_btn: BottomBtn? = null

    /*
     * content_img 中间图片说明
     * */
    var content_img: String = ""

    /**
     * show_state defaults to 0, so the button stays hidden unless it is exactly 1. path_type
     * defaults to 0, which matches none of the types 1 to 4. Both bottom_text and title_desc may
     * be null.
     */
    class BottomBtn {
        /*
         * show_state 按钮是否显示：1=显示
         * */
        var show_state: Int = 0

        /*
         * btn_title 按钮标题
         * */
        var btn_title: String = ""

        /*
         * path 页面路由
         * */
        var path: String = ""

        /*
         * path_type 页面路由类型：1=应用内反馈;2=邀请注册;3=统一路由;4=URL
         * */
        var path_type: Int = 0

        /*
         * left_icon 左图标
         * */
        var left_icon: String = ""

        /*
         * right_icon 右图标
         * */
        var right_icon: String = ""

        /*
         * bottom_text 底部文字
         * */
        var bottom_text: TitleDesc? = null

        /*
         * title_desc 标题描述
         * */
        var title_desc: TitleDesc? = null

    }

    /**
     * A left and right text pair, used for both bottom_text and title_desc. Either side may be ""
     * when absent.
     */
    class TitleDesc {
        /*
         * left 左描述
         * */
        var left: String = ""

        /*
         * right 右描述
         * */
        var right: String = ""

    }
}
