/*
 * Mutable holder whose two Int fields default to 0 and whose text fields default to empty strings.
 */
package com.valtetix.client.bean

class TopInfo {
    var count_down = 0
    var state = 0
    var state_info: String = ""
    var exchange_at: String = ""
    var notice: String = ""
}
