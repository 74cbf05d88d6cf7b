/*
 * Serializable user profile that carries avatar, background, nickname, gender, follow counts and
 * signature, and can also serve as a list item model.
 */
package com.valtetix.client.bean

import com.valtetix.client.widget.recyclerview.multitypeadapter.ItemModel
import java.io.Serializable

/**
 * 用户信息.
 */
class UserVo(avatarUrl: String?):  Serializable, ItemModel {
    companion object {
        private const val serialVersionUID = -7470752546963324986L
    }

    var avatarUrl: String? = avatarUrl

    // 背景图
    var backgroundImageUrl: String? = null

    // 状态: 0-注册没有信息,1-注册有信息.
    var completeInfo: Int = 0

    // --------  关注 部分
    var eachFollow: Int = 0
    var follow: Int = 0


    var followCount: Int = 0
    var followerCount: Int = 0
    @UserGender
    var gender: String? = null

    // 用户昵称.
    var nickname: String? = null

    var readTotalTime: Int  = 0
    var signature: String? = null

    var userId: Long = 0

    /**
     * Returns 0 for every instance, so all UserVo items share one view type.
     */
    override fun getViewType(): Int {
        return 0
    }
    /**
     * Delegates with a null avatar URL, so avatarUrl starts null.
     */
    constructor() :this(null)
}
