/*
 * Adapts a LiveData Observer to two static handlers on CardOnFilePaymentViewModel, passing the
 * stored view model and the changed value cast to Currency. Type 0 reaches notifyTotalChanged;
 * every other type reaches notifyAmountRemainingChanged. A value of another class fails the cast
 * with ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

public final class ViewModelObserver implements Observer {
    // Selects which view model handler this observer forwards to
    public final int type;
    /**
     * Passed to each handler as its first argument; fixed at construction.
     */
    public final CardOnFilePaymentViewModel viewModel;

    public ViewModelObserver(CardOnFilePaymentViewModel cardOnFilePaymentViewModel, int type) {
        this.type = type;
        this.viewModel = cardOnFilePaymentViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                CardOnFilePaymentViewModel.notifyTotalChanged(this.viewModel, (Currency) obj);
                return;
            default:
                CardOnFilePaymentViewModel.notifyAmountRemainingChanged(this.viewModel, (Currency) obj);
                return;
        }
    }
}
