/*
 * Wish-list payload: a submit button description plus a list of products, each with ids, display
 * text, price, like count and a like flag.
 */
package com.valtetix.client.bean

class WishList {
    var wish_submit: BtnInfo? = null
    var list : List<ProductVo>? = null

    /**
     * Fields default to empty strings or 0 rather than null.
     */
    class ProductVo{
        //心愿id，删除用
        var wish_id: String = ""
        //商品id
        var goods_sign: String = ""
        //显示的内容
        var img: String = ""
        var title: String = ""
        var sku_price: String = ""
        //喜欢的数量
        var like_num: String = ""
        //我是否喜欢了
        var is_like: Int = 0
    }
}
