package com.valtetix.client.bean

/**
 * 标注会员等级字段
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UserMemberVipLevel
