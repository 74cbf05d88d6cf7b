/*
 * A single-method callback that takes a T and returns a Boolean.
 */
package com.valtetix.client.utils

abstract class CommonCallback<T> {
    abstract fun callback(bean: T): Boolean
}
