package com.valtetix.client.bean

/**
 * 标注用户性别字段
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UserGender
