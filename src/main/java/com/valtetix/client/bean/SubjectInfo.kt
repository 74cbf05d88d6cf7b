/*
 * Carries a subject's title, description and image strings, which start empty, and a sub_title
 * list that stays null until set.
 */
package com.valtetix.client.bean

class SubjectInfo {

    /**
     * title : 开口笑任务进行中
     * desc : 扫码下单，评论两条内容，保存10张图片还能获得现金红包
     * sub_title : ["第一步：下单时别忘记留言","第二步：点击转发，到好友个人号","第三步：保存图片到手机相册","第四步：点击退出，回到开口笑-提交内容"]
     */

    var title = ""
    var desc = ""
    var sub_title: MutableList<String>? = null
    var img = ""
    var logo_img = ""
}
