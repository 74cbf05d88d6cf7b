package com.valtetix.client.bean

/**
 * Nullable members signal the server omitted a block; callers must check before use.
 */
class InviteBean {
    var invite_info: InviteInfoVo? = null        //邀请信息
    var rule_list: List<String>? = null  //介绍说明
    var list: List<InviteUserVo>? = null    //邀请用户列表
    var share_type: Int = 0    //是否必须弹窗分享  1 是 0否
    var share_info: ShareInfoVo? = null //分享信息
    var share_popup: SharePopup? = null   //分享弹窗
}
