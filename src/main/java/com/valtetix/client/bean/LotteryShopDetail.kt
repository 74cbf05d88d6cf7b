/*
 * Holds a lottery product page in four nullable sections: product, win, proof and join info.
 * UserList is used by ProofList.list and by WinInfo.first_list and next_list, and
 * LotteryShareUserList reuses it, so changing its fields affects all of them. Every list stays
 * null until assigned.
 */
package com.valtetix.client.bean

class LotteryShopDetail {

    var product_info: ProductInfoVo? = null
    var win_info: WinInfo? = null
    var proof_list: ProofList? = null
    var join_info: JoinInfo? = null


    class ProductInfoVo {

        var first_amount: Int = 0
        var next_amount: Int = 0
        var first_title: String = ""
        var next_title: String = ""
        var sub_title: String = ""
        var description: String = ""
        var product_images: List<String>? = null
        var plan_id: Int = 0

    }

    class UserList {

        var img_url: String = ""
        var nickname: String = ""
        var created_at: String = ""
        var content: String = ""
        var image_list: List<String>? = null

    }

    class ProofList {

        var show_state: Int = 0
        var path: String = ""
        var list: List<UserList>? = null

    }

    class JoinInfo {

        var point: Int = 0
        var join_num: Int = 0
        var limit_num: Int = 0
        /**
         * Holds plain strings, unlike the UserList objects used elsewhere in this file.
         */
        var user_list: List<String>? = null
        var run_state: Int = 0
        var join_text: String = ""
        var run_desc: String = ""
        var path: String = ""

    }

    class WinInfo {
        var win_state: Int = 0
        var top_desc: String = ""
        var first_desc: String = ""
        var first_list: List<UserList>? = null
        var next_desc: String = ""
        var next_list: List<UserList>? = null

    }

}
