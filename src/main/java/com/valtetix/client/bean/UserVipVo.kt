/*
 * Serializable VIP record with start and end times and two annotated integer codes, level and vip,
 * all defaulting to 0.
 */
package com.valtetix.client.bean

import java.io.Serializable

class UserVipVo: Serializable {

    companion object {
        private const val serialVersionUID = -6633380528835997054L
    }

    var endDate: Long = 0
    @UserMemberVipLevel
    var level = 0
    var startDate: Long = 0
    @UserMemberVipBig
    var vip = 0

}
