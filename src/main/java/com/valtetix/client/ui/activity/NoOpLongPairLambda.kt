/*
 * Callback taking two Long values that does nothing with them.
 */
package com.valtetix.client.ui.activity

internal object NoOpLongPairLambda : (Long, Long) -> Unit {
    override operator fun invoke(l: Long, l1: Long) {}
}
