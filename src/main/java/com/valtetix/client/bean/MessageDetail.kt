/*
 * Mutable holder for three nullable strings, all starting null.
 */
package com.valtetix.client.bean

/**
 * 消息详情
 */
class MessageDetail {
    var title: String? = null
    var created_at: String? = null
    var desc: String? = null
}
