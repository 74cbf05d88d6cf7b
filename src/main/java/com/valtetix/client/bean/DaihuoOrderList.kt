/*
 * Holds a list of states and a list of entries, both nullable and starting null. CouponLabel is
 * nested here separately, so it is a different type from DaihuoOrderDetail.CouponLabel.
 */
package com.valtetix.client.bean

class DaihuoOrderList {
    var state_list: List<StateList>? = null
    class StateList{
        var state: Int = 0
        var name: String =""
    }
    var list: List<OrderList>? = null
    class OrderList{
        var img :String=""
        var title: String =""
        var coupon_label: CouponLabel? = null
        var rebate_price: String = ""
        var reward_point: String =""
        /**
         * RewardDesc resolves from outside this class.
         */
        var reward_desc: RewardDesc? = null
        var title_label: List<String>? = null
        var state_label: List<String>? = null
        var state: Int = 0
        var path: String =""
        var state_desc: String =""
        var apply_time: String=""
    }

    class CouponLabel{
        var prefix =""
        var  value =""
        var back =""
    }
}
