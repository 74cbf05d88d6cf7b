/*
 * Pairs an icon string with display text, both starting empty.
 */
package com.valtetix.client.bean

class SubsidyText {
    var icon = ""
    var text = ""
}
