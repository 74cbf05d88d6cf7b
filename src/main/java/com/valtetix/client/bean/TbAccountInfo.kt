/*
 * Holds account proof display data in mutable properties: proof_state starts at 0 and every text
 * field starts as an empty string, never null.
 */
package com.valtetix.client.bean

class TbAccountInfo {
    var proof_state = 0
    var account_title: String = ""
    var first_title: String = ""
    var next_title: String = ""
    var name: String = ""
    var ac_images: String = ""
    var ac_example_url: String = ""
    var images: String = ""
    var example_url: String = ""
    var failure_reason: String = ""
    var btn_title: String = ""
    var tips_title: String = ""
    var tips: String = ""
}
