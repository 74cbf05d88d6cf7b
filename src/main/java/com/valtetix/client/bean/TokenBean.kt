/*
 * Token state where token starts as an empty string and every int starts at 0; serialVersionUID is
 * pinned to 1 so Java serialization does not derive a new one when fields change, and
 * onLowMemoryClear always answers false.
 */
package com.valtetix.client.bean

import com.valtetix.client.util.mc.MemoryCache
import java.io.Serializable

/**
 * 登录、注册、绑定手机和登录检测返回的 token 信息；UserUtil 把它存进内存缓存和磁盘缓存
 */
class TokenBean : Serializable, MemoryCache {

    companion object {
        private const val serialVersionUID = 1L
    }

    var token: String = ""
    var error_code: Int = 0
    // 0 表示微信账号还没有绑定手机号
    var user_id: Int = 0
    var wechat_id: Int = 0
    var show_invite: Int = 0
    // 1 表示已登录
    var login_state: Int = 0

    override fun onLowMemoryClear(): Boolean {
        return false
    }
}
