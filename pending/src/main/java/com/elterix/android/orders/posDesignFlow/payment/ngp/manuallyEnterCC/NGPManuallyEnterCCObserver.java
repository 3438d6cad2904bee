/*
 * Acts as one LiveData observer class for many values watched by NGPManuallyEnterCCDetails: the
 * mode fixed at construction decides which static handler gets each change and what type the value
 * is cast to. Modes 0 to 3 carry Event2 values, 4 and 7 Boolean flags, 5 and 6 Currency amounts, 8
 * an Order.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;

import event.Event2;

public final class NGPManuallyEnterCCObserver implements Observer {
    public final int mode;
    public final NGPManuallyEnterCCDetails details;

    public NGPManuallyEnterCCObserver(NGPManuallyEnterCCDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = this.mode;
        NGPManuallyEnterCCDetails details = this.details;
        // Each branch's cast must match the value type of the LiveData this observer was
        // registered on; a mismatch throws ClassCastException, while null passes every cast.
        switch (mode) {
            case 0:
                NGPManuallyEnterCCDetails.onFirstEvent(details, (Event2) obj);
                return;
            case 1:
                NGPManuallyEnterCCDetails.onSecondEvent(details, (Event2) obj);
                return;
            case 2:
                NGPManuallyEnterCCDetails.onThirdEvent(details, (Event2) obj);
                return;
            case 3:
                NGPManuallyEnterCCDetails.onFourthEvent(details, (Event2) obj);
                return;
            case 4:
                NGPManuallyEnterCCDetails.onFirstFlagChanged(details, (Boolean) obj);
                return;
            case 5:
                NGPManuallyEnterCCDetails.onFirstAmountChanged(details, (Currency) obj);
                return;
            case 6:
                NGPManuallyEnterCCDetails.onSecondAmountChanged(details, (Currency) obj);
                return;
            case 7:
                NGPManuallyEnterCCDetails.onSecondFlagChanged(details, (Boolean) obj);
                return;
            case 8:
                NGPManuallyEnterCCDetails.onOrderChanged(details, (Order) obj);
                return;
            // Modes 9 and up, and negative modes, all land here and read the value as a String.
            default:
                NGPManuallyEnterCCDetails.onMessageChanged(details, (String) obj);
                return;
        }
    }
}
