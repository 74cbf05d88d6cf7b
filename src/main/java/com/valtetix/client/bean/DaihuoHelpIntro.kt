/*
 * Holds title and subtitle strings plus a nullable list of nested type/content string pairs.
 */
package com.valtetix.client.bean

class DaihuoHelpIntro {

    var title: String = ""
    var sub_title: String = ""
    var content_list: MutableList<ContentList>? = null

    class ContentList {

        var type: String = ""
        var content: String = ""
    }
}
