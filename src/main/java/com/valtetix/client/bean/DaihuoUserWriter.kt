package com.valtetix.client.bean

/*
 * 待发用户信息
 * */
class DaihuoUserWriter {

    /*
     * state 认证状态：-1=未填写信息[显示填写信息弹窗],0=审核中,1=审核通过,2=审核失败
     * */
    var state: Int = 0

    /*
     * card_name 申请人真实姓名
     * */
    var card_name: String = ""

    /*
     * card_id 申请人身份证
     * */
    var card_id: String = ""

    /*
     * sex 性别
     * */
    var sex: String = ""

    /*
     * dd_auth_id 多多授权ID
     * */
    var dd_auth_id: String = ""


    /*
     * duoduo_id 多多ID
     * */
    var duoduo_id: String = ""


    /*
     * dh_video 带货视频
     * */
    var dh_video: String = ""

    /*
     * example_video 带货视频样例
     * */
    var example_video: String = ""


    /*
     * cover_video 视频封面图片
     * */
    var cover_video: String = ""

    /*
     * fail_reason 申请失败原因
     * */
    var fail_reason: String = ""

    /*
     * group_btn 群按钮
     * */
    var group_btn: UserBean.CustomerInfo? = null

    /*
     * type_list 视频类型列表
     * */
    var type_list: MutableList<TypeList>? = null

    /*
     * type_rule 类型规则
     * */
    var type_rule: MutableList<String>? = null

    /*
     * sign_tips 签约提示
     * */
    var sign_tips: String = ""

    /*
     * state_desc 状态描述
     * */
    var state_desc: String = ""

    /*
     * help_video_url 帮助视频链接
     * */
    var help_video_url: String = ""
    /**
     * This and the other rule lists below default to null rather than empty, so check for null
     * before iterating.
     */
    var duoduo_rule: MutableList<String>? = null

    /*
     * help_video_cover 帮助视频图片
     * */
    var help_video_cover: String = ""
    var dd_auth_rule: MutableList<String>? = null
    var dh_video_rule: MutableList<String>? = null

    /**
     * One selectable video type. is_select defaults to 0, so a missing flag means not preselected.
     * Selection happens only when the value is exactly 1.
     */
    class TypeList {
        /*
         * type_id 类型ID
         * */
        var type_id: Int = 0

        /*
         * name 类型名称
         * */
        var name: String = ""

        /*
         * is_select 是否默认选中 1=选中
         * */
        var is_select: Int = 0

    }
}
