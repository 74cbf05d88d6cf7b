/*
 * Function object that calls hideDialog on the given activity when invoked.
 */
package com.valtetix.client.ui.activity

internal class HideDialogAction(private val activity: RefundOrderDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.hideDialog()
    }
}
