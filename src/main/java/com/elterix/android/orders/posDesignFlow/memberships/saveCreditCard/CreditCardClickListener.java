/*
 * Turns view clicks into calls to static handlers on AddCustomerCreditCardFragment, so one
 * listener class can serve several buttons. The index given at construction picks save, cancel,
 * back or add-card, and the clicked view is passed on to that handler.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard;

import android.view.View;

public final class CreditCardClickListener implements View.OnClickListener {
    public final AddCustomerCreditCardFragment fragment;
    public final int index;

    @Override
    // forwards the click to the fragment handler selected by index
    public final void onClick(View view) {
        int i = this.index;
        AddCustomerCreditCardFragment addCustomerCreditCardFragment = this.fragment;
        switch (i) {
            case 0:
                AddCustomerCreditCardFragment.onSaveClick(addCustomerCreditCardFragment, view);
                return;
            case 1:
                AddCustomerCreditCardFragment.onCancelClick(addCustomerCreditCardFragment, view);
                return;
            case 2:
                AddCustomerCreditCardFragment.onBackClick(addCustomerCreditCardFragment, view);
                return;
            // Indexes 0, 1 and 2 map to save, cancel and back; every other index, for example 3 or
            // -1, ends at onAddCardClick.
            default:
                AddCustomerCreditCardFragment.onAddCardClick(addCustomerCreditCardFragment, view);
                return;
        }
    }

    public CreditCardClickListener(AddCustomerCreditCardFragment addCustomerCreditCardFragment, int i) {
        this.index = i;
        this.fragment = addCustomerCreditCardFragment;
    }
}
