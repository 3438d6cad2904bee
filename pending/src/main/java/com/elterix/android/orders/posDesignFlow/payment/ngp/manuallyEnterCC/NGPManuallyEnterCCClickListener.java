/*
 * Forwards a view click to one of two static handlers on NGPManuallyEnterCCDetails, picked by the
 * mode given at construction, so one listener class can back more than one button.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC;

import android.view.View;

public final class NGPManuallyEnterCCClickListener implements View.OnClickListener {
    public final int mode;
    public final NGPManuallyEnterCCDetails details;

    public NGPManuallyEnterCCClickListener(NGPManuallyEnterCCDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        NGPManuallyEnterCCDetails details = this.details;
        switch (mode) {
            case 0:
                NGPManuallyEnterCCDetails.onPrimaryClick(details, view);
                return;
            // Any mode other than 0, negative ones included, reaches the secondary handler.
            default:
                NGPManuallyEnterCCDetails.onSecondaryClick(details, view);
                return;
        }
    }
}
