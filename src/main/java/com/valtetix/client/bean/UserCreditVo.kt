/*
 * Serializable credit holder that pins its serialVersionUID instead of letting the JVM derive one
 * from the class shape.
 */
package com.valtetix.client.bean

import java.io.Serializable

class UserCreditVo : Serializable {
    var creditPoint: String? = null //信用积分
    var creditBalance = 0.0 //信用额度

    companion object {
        /**
         * A private const in a companion compiles to a private static final field on UserCreditVo,
         * which is where Java serialization looks for it.
         */
        private const val serialVersionUID = 1955500799754019319L
    }
}
