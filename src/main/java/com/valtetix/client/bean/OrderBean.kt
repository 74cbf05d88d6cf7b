/*
 * Groups a nullable ProductListVo list, tips, and TypeList entries that pair an integer type with
 * a name.
 */
package com.valtetix.client.bean

class OrderBean {
    var list: List<ProductListVo>? = null
    var tips: String? = null
    var type_list: List<TypeList>? = null

    class TypeList {
        var type = 0
        var name: String = ""
    }
}
