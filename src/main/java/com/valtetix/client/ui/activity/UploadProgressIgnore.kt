/*
 * Shared no-op upload progress listener that discards the progress and total.
 */
package com.valtetix.client.ui.activity

internal object UploadProgressIgnore : (Long, Long) -> Unit {

    override fun invoke(progress: Long, total: Long) = Unit
}
