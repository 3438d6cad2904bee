/*
 * Adapts a Kotlin one-argument callback into a dialog cancel listener, where the integer fixed at
 * construction picks which ExtKt helper receives the callback together with the cancelled dialog.
 */
package com.elterix.android.orders.posDesignFlow.payment;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class PaymentCancelListener implements DialogInterface.OnCancelListener {
    public final int index;
    public final Function1 callback;

    public PaymentCancelListener(Function1 callback, int i) {
        this.index = i;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Index 0 goes to the alert helper, and every other value, not just 1, goes to the upload
        // helper.
        switch (this.index) {
            case 0:
                ExtKt.invokeAlertDismissListener(this.callback, dialogInterface);
                return;
            default:
                ExtKt.invokeUploadDismissListener(this.callback, dialogInterface);
                return;
        }
    }
}
