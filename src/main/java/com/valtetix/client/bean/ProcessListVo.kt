/*
 * Holds three nullable step strings; it is Serializable so it can go through Java serialization.
 */
package com.valtetix.client.bean

import java.io.Serializable

/**
 * 商品详情里的流程步骤
 */
class ProcessListVo : Serializable {
    var title: String? = null
    var img_url: String? = null
    var icon_url: String? = null
}
