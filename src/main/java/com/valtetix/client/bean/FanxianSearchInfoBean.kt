/*
 * Wraps a nullable list of SearchInfoVo entries, each an int id with name, image and path strings.
 */
package com.valtetix.client.bean

class FanxianSearchInfoBean {
    var platform_list: List<SearchInfoVo>? = null

    class SearchInfoVo {
        var id: Int = 0
        var name: String = ""
        var help_img: String = ""
        var path: String = ""
    }
}
