/*
 * Holds a list of options plus one top-level WaitPopup. Each option carries a can_withdraw flag
 * and may carry its own WaitPopup and OpenInfo, so the same popup class appears at both levels.
 */
package com.valtetix.client.bean

class ChooseWithdrawBean {
    var list : List<ChooseWithdrawVo>? = null
    /**
     * Refers to the same nested WaitPopup class that each option's popup_info uses.
     */
    var wait_popup : ChooseWithdrawBean.WaitPopup? = null
    class ChooseWithdrawVo(){
        var title = ""
        var sub_title = ""
        var icon = ""
        var path = ""
        var can_withdraw : Int = 0
        var popup_info : WaitPopup? = null
        var open_info : OpenInfo? = null
    }

    class OpenInfo(){
        var show_state : Int = 0
        var title = ""
        var path = ""
    }

    //未取原因
    class WaitPopup(){
        var popup_type : Int = 0
        var tkl_word = ""
        var show_state : Int = 0
        var title = ""
        var desc : List<String>? = null
        var desc_string = ""
        var desc_list : List<String>? = null
        var btn_title = ""
        var qr_image = ""
        var bottom_desc = ""
        var ok_text = ""
        var cancel_text = ""
        var path = ""
        var bottom_path = ""
        var path_type : Int = 0
        var ext_desc = ""
    }
}
