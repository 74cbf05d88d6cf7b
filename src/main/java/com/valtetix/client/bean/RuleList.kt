/*
 * Plain holder of a title and a text string, both defaulting to empty.
 */
package com.valtetix.client.bean

class RuleList {
    var title: String = ""
    var text: String = ""
}
