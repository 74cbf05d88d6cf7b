/*
 * A plain holder for bucket, endpoint and credential strings, all defaulting to empty; unlike
 * OrderDetailBean, it is not Serializable.
 */
package com.valtetix.client.bean

class OssToken {
    var bucket: String = ""
    var AccessKeyId: String = ""
    var AccessKeySecret: String = ""
    var SecurityToken: String = ""
    var endPoint: String = ""
}
