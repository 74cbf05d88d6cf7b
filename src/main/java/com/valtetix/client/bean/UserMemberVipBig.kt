package com.valtetix.client.bean

/**
 * 标注大会员字段
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UserMemberVipBig
