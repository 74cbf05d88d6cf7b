/*
 * Serializable holder of two strings and a ProcessListVo list, all starting null.
 */
package com.valtetix.client.bean

import java.io.Serializable

class ContentInfoVo : Serializable {

    var process_title: String? = null
    var buy_notice: String? = null
    var process_list: MutableList<ProcessListVo>? = null
}
