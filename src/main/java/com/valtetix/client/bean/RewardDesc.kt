/*
 * Plain holder of title, value and unit strings, all defaulting to empty.
 */
package com.valtetix.client.bean

class RewardDesc {
    var title: String = ""
    var value: String = ""
    var unit: String = ""
}
