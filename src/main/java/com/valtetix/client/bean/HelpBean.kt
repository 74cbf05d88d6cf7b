/*
 * Groups a nullable HelpVo list, a nullable category list, an int state and nullable button info.
 */
package com.valtetix.client.bean

class HelpBean {
    var list: List<HelpVo>? = null
    var category_list: List<CategoryListVo>? = null
    var state: Int = 0
    var btn_info: BtnInfo? = null
}
