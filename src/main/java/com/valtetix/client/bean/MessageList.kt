/*
 * Holds a nullable mutable list of messages; each entry's strings start null and is_unread starts
 * at 0.
 */
package com.valtetix.client.bean

/**
 * 消息列表
 */
class MessageList {
    var list: MutableList<MessageListVo>? = null

    class MessageListVo {
        var title: String? = null
        var created_at: String? = null
        var desc: String? = null
        // 跳转地址，为空时不可点击
        var path: String? = null
        // 1 表示未读
        var is_unread: Int = 0
    }
}
