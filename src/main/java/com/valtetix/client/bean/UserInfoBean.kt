/*
 * Serializable container that groups a user's credit, VIP and profile records, each null until
 * set, and implements MemoryCache.
 */
package com.valtetix.client.bean

import com.valtetix.client.util.mc.MemoryCache
import java.io.Serializable

class UserInfoBean: Serializable, MemoryCache {

    companion object {
        private const val serialVersionUID = 7074412058286082734L
    }

    var credit: UserCreditVo? = null
    var vip: UserVipVo? = null
    var user: UserVo? = null
    /**
     * Always returns false and clears no fields.
     */
    override fun onLowMemoryClear(): Boolean {
        return false
    }
}
