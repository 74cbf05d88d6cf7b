package com.valtetix.client.bean

/**
 * 商品标签：type 1 为左侧标签，2 为右侧标签
 */
class ButieVo(val type: Int, val content: String)
