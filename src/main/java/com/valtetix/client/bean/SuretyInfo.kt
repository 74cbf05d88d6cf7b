package com.valtetix.client.bean

class SuretyInfo {

    /**
     * btn_info : {"state":1,"btn_title":"","title":"","desc":""}
     * point : 0
     * need_point : 20
     * tips_title : null
     * tips : null
     */
    var btn_info: BtnInfoBean? = null
    /**
     * Held as text even though the points are numeric, so compare point with need_point only after
     * parsing them.
     */
    var point = ""
    var need_point = ""
    /**
     * Unlike most fields here, these default to null rather than empty, so they tell apart missing
     * from blank.
     */
    var tips_title: String? = null
    var tips: String? = null

    class BtnInfoBean {
        /**
        * state : 0表示按钮不可以点击,1表示按钮可以点击
        * btn_title :"申请担保",显示在按钮上面的文字
        * title : "开通担保"，显示在弹窗上的文字
        * desc :"该功能可问题购买的需求在15天后仍无合适方案，我们会寻找优质主播为其拍摄视频，降低试错成本，若有意向在「我接单的」里点击担保观察按钮，需要消耗20积分开通担保权利（无试错退还），一旦开通担保仅视频主播可见，有购买意向请与对应主播撰稿人直接联系",显示在弹窗上的详细描述。
        * ok_text :  "开通",显示在左边按钮上的文字
        * cancel_text :  "取消",显示在右边按钮上的文字
        * bottom_desc： 显示在担保规则上的内容
        */
        var state = 0
        var btn_title: String? = null
        var title: String? = null
        var desc: String? = null
        var ok_text: String? = null
        var cancel_text: String? = null
        var bottom_desc: String? = null
        /**
         * Zero when absent; the other values are not shown here.
         */
        var popup_type = 0
    }
}
