/*
 * Adapts dialog dismissal into one of three actions chosen by the constructor index: indexes 0 and
 * 1 hand an alert or upload callback to an ExtKt helper, and any other index notifies a
 * LoginDialogFragment.
 */
package com.elterix.android.orders.posDesignFlow.payment;

import android.content.DialogInterface;

import login.LoginDialogFragment;

import kotlin.jvm.functions.Function1;

public final class PaymentDismissListener implements DialogInterface.OnDismissListener {
    public final int index;
    // a Function1 callback for indexes 0 and 1, otherwise the dialog fragment
    public final Object target;

    public PaymentDismissListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        switch (this.index) {
            case 0:
                ExtKt.invokeAlertCancelListener((Function1) this.target, dialogInterface);
                return;
            case 1:
                ExtKt.invokeUploadCancelListener((Function1) this.target, dialogInterface);
                return;
            // For any index other than 0 or 1 the target is cast to LoginDialogFragment, so a
            // callback stored with such an index throws ClassCastException here.
            default:
                ((LoginDialogFragment) this.target).onDismissed();
                return;
        }
    }
}
