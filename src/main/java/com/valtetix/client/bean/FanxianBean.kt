package com.valtetix.client.bean

/**
 * platform_list may be null. Each entry controls its own greyed-out state through is_open.
 */
class FanxianBean {
    /*
     * platform_list
     * */
    var platform_list: MutableList<PlatformList>? = null

    /*
     * top_img 顶部图片
     * */
    var top_img: String = ""

    /**
     * is_open defaults to 0, so an entry missing the flag is treated as closed, greyed out and not
     * navigable.
     */
    class PlatformList {
        /*
         * icon 图标
         * */
        var icon: String = ""

        /*
         * desc 描述
         * */
        var desc: String = ""

        /*
         * path 详情页面路由
         * */
        var path: String = ""

        /*
         * is_open 返现开关：1=开启;0=关闭;关闭则需要灰化处理，点击需提示：暂未开放[不跳转]
         * */
        var is_open: Int = 0
    }
}
