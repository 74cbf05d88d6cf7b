/*
 * Holds a task's failure reason, option name, tips, images, button title and proof_state, plus
 * nullable help info shared with SubjectBean and a mutable option list.
 */
package com.valtetix.client.bean

class TaskPddInfo {

    /**
     * failure_reason : 拍摄的内容较少，只有1支开箱视频，图文照片为空。
     * option_name : 差评
     */

    var failure_reason = ""
    var option_name = ""
    var tips_title=""
    var tips=""
    var images = ""
    var btn_title = ""
    var proof_state = 0
    var help_info:SubjectBean.HelpInfo? = null
    var option_list:MutableList<OptionList>? = null
    class OptionList {
        var option_id = 0
        var title = ""
        var checked = 0
        var show_order = 0
        var order_sn = ""
        var example_url = ""
    }
}
