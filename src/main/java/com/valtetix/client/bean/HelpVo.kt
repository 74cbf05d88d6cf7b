/*
 * Holds one entry with an int id, text fields, and an int result that defaults to 0.
 */
package com.valtetix.client.bean

class HelpVo {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
    var created_at: String = ""
    var question: String = ""
    var result: Int = 0
}
