/*
 * Holds a state code, tips text and an optional nested address, all with defaults.
 */
package com.valtetix.client.bean

//请求地址
class AddressBean(){
    var state : Int = 0
    var tips : String = ""
    var addressInfo : AddressInfo? = null

    class AddressInfo(){
        var name = ""
        var phone = ""
        var province = ""
        var city = ""
        var country = ""
        var detail_info = ""
    }
}
