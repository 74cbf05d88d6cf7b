/*
 * Groups a subject's id, title, path, logo and optional subtitle and goods lists.
 */
package com.valtetix.client.bean

class BrandList(){
    var subject_id : Int = 0
    var title = ""
    var path = ""
    var logo_img: String = ""
    var sub_title: List<String>? = null
    var goods_list : List<GoodsList>? = null
}
