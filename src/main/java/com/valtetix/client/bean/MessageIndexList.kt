/*
 * Holds a name, a path and two unread ints, is_unread and unread_num, both zero by default.
 */
package com.valtetix.client.bean

class MessageIndexList {
    var name: String = ""
    var is_unread: Int = 0
    var unread_num: Int = 0
    var path: String = ""

}
