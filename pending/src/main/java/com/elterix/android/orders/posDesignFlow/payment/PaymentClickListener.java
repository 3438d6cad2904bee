/*
 * Adapts a Kotlin two-argument callback into a dialog button listener, so one class can serve the
 * alert and upload dialogs' positive and negative buttons. The index given at construction picks
 * the ExtKt helper, and the button id from the dialog is passed on unchanged.
 */
package com.elterix.android.orders.posDesignFlow.payment;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

public final class PaymentClickListener implements DialogInterface.OnClickListener {
    public final Function2 action;
    public final int index;

    public PaymentClickListener(int index, Function2 function2) {
        this.index = index;
        this.action = function2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Indexes 0 and 1 are the alert positive and negative buttons and 2 the upload positive;
        // every other index, including negatives, ends at the upload negative helper.
        switch (this.index) {
            case 0:
                ExtKt.invokeAlertPositiveListener(this.action, dialogInterface, i);
                return;
            case 1:
                ExtKt.invokeAlertNegativeListener(this.action, dialogInterface, i);
                return;
            case 2:
                ExtKt.invokeUploadPositiveListener(this.action, dialogInterface, i);
                return;
            default:
                ExtKt.invokeUploadNegativeListener(this.action, dialogInterface, i);
                return;
        }
    }
}
