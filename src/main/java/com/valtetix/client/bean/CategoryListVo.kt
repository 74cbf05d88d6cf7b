/*
 * Describes a category by its ids, name and selection flag, with an optional list of subcategories
 * shaped the same way.
 */
package com.valtetix.client.bean

class CategoryListVo(){//category列表
    //顶部
    var id : Int = 0
    var category_id : Int = 0
    var cat_id : Int = 0
    var name : String = ""
    var is_selected : Int = 0

    var sub_category: List<SubCategory>? = null

    class SubCategory() {//子category列表
        var category_id: Int = 0
        var sub_category_id : Int = 0
        var name : String? = null
        var is_selected : Int = 0
        /**
         * Fills three fields and leaves category_id at its default 0.
         */
        constructor(sub_category_id : Int,name:String?,is_selected : Int): this() {
            this.sub_category_id = sub_category_id
            this.name = name
            this.is_selected = is_selected
        }
    }
}
