/*
 * Carries a share title, description and path, each defaulting to empty.
 */
package com.valtetix.client.bean

class ShareInfoVo {
    var share_title: String = ""
    var share_description: String = ""
    var path: String = ""
}
