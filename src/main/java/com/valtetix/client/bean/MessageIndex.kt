/*
 * Wraps a nullable list of MessageIndexList entries, null until assigned.
 */
package com.valtetix.client.bean

class MessageIndex {

    var list: List<MessageIndexList>? = null

}
