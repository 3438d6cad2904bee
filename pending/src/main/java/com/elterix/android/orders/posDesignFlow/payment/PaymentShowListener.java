/*
 * Passes the shown dialog, with the fragment and o_2 value captured at construction, to
 * ExtKt.onNoInternetDialogShown when the dialog appears.
 */
package com.elterix.android.orders.posDesignFlow.payment;

import android.content.DialogInterface;

import androidx.appcompat.app.o_2;
import androidx.fragment.app.Fragment;

public final class PaymentShowListener implements DialogInterface.OnShowListener {
    public final Fragment fragment;
    public final o_2 dialog;

    public PaymentShowListener(Fragment fragment, o_2 activity) {
        this.dialog = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // No work is done here; the helper receives the stored values as they are.
        ExtKt.onNoInternetDialogShown(this.dialog, this.fragment, dialogInterface);
    }
}
