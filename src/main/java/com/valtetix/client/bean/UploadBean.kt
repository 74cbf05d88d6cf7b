/*
 * Response wrapper with code and message at the top level; payload can be null, and its diff_time
 * defaults to 0.
 */
package com.valtetix.client.bean

/**
 * sys/time 接口返回：payload.diff_time 为与服务器的时间差（秒）
 */
class UploadBean {
    var code: Int = 0
    var message: String? = null
    var payload: Payload? = null

    class Payload {
        var diff_time: Long = 0
    }
}
