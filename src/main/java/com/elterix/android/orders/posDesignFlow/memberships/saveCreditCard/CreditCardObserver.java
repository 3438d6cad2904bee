/*
 * Sends LiveData values to static handlers on AddCustomerCreditCardFragment, with the constructor
 * index fixing both the handler and the value type the observer expects. Index 0 takes a
 * NetworkResult, 1 a Long card id, 2 a VolleyError and any other index a String message.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard;

import androidx.lifecycle.Observer;

import com.android.volley.VolleyError;

import network.NetworkResult;

public final class CreditCardObserver implements Observer {
    public final AddCustomerCreditCardFragment fragment;
    public final int index;

    @Override
    // forwards the new value to the fragment handler selected by index
    public final void onChanged(Object obj) {
        int i = this.index;
        AddCustomerCreditCardFragment addCustomerCreditCardFragment = this.fragment;
        switch (i) {
            case 0:
                AddCustomerCreditCardFragment.onCardSaveResult(addCustomerCreditCardFragment, (NetworkResult) obj);
                return;
            case 1:
                // The boxed Long is passed as it is, so a null id reaches onCardAdded instead of
                // failing at the cast.
                AddCustomerCreditCardFragment.onCardAdded(addCustomerCreditCardFragment, (Long) obj);
                return;
            case 2:
                AddCustomerCreditCardFragment.onCardSaveError(addCustomerCreditCardFragment, (VolleyError) obj);
                return;
            default:
                // A value that does not match the type for the index throws ClassCastException at
                // its cast before any handler runs.
                AddCustomerCreditCardFragment.onCardSaveMessage(addCustomerCreditCardFragment, (String) obj);
                return;
        }
    }

    public CreditCardObserver(AddCustomerCreditCardFragment addCustomerCreditCardFragment, int i) {
        this.index = i;
        this.fragment = addCustomerCreditCardFragment;
    }
}
