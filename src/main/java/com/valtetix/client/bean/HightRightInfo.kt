/*
 * Holds an int state defaulting to 0, plus nullable strings for failure reason, example url,
 * images, state description and tips.
 */
package com.valtetix.client.bean

class HightRightInfo {
    var failure_reason: String? = null
    var example_url: String? = null
    var images: String? = null
    var state: Int = 0
    var state_desc: String? = null
    var tips_title:String? = null
    var tips:String? = null


}
