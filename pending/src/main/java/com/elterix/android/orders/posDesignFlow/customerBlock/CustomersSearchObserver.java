/*
 * Relays LiveData values to CustomersSearchFragment. With type 0 an emitted Order goes to
 * showOrderNumber; with any other type an emitted NetworkState goes to handleAddCustomerStatus.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock;

import androidx.lifecycle.Observer;

import com.elterix.android.api.NetworkState;
import com.elterix.android.bookerobject.Order;

public final class CustomersSearchObserver implements Observer {
    // Selects which fragment callback this observer forwards to.
    public final int type;
    public final CustomersSearchFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        CustomersSearchFragment customersSearchFragment = this.fragment;
        // The cast follows the type, not the value. A type that does not match the source
        // therefore throws ClassCastException on the first non-null emission.
        switch (i) {
            case 0:
                CustomersSearchFragment.showOrderNumber(customersSearchFragment, (Order) obj);
                return;
            default:
                CustomersSearchFragment.handleAddCustomerStatus(customersSearchFragment, (NetworkState) obj);
                return;
        }
    }

    public CustomersSearchObserver(CustomersSearchFragment customersSearchFragment, int i) {
        this.type = i;
        this.fragment = customersSearchFragment;
    }
}
