/*
 * Callback that hides the order detail activity's dialog when invoked.
 */
package com.valtetix.client.ui.activity

internal class HideDialogLambda(private val activity: OrderDetailActivity) : () -> Unit {
    override operator fun invoke() {
        activity.hideDialog()
    }
}
