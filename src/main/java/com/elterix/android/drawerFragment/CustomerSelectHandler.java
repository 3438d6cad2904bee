/*
 * Adapts the customer-creation callback to the drawer customer search fragment. When a customer is
 * ready, it passes both the stored fragment and that customer to the fragment's static logging
 * hook.
 */
package com.elterix.android.drawerFragment;

import com.elterix.android.NewCustomer.CustomerCallback;
import com.elterix.android.bookerobject.Customer;

public final class CustomerSelectHandler implements CustomerCallback {
    public final int selectMode;
    public final DrawerCustomerSearchFragment handler;

    public CustomerSelectHandler(DrawerCustomerSearchFragment handler, int selectMode) {
        this.selectMode = selectMode;
        this.handler = handler;
    }

    @Override
    public final void onCustomerReady(Customer customer) {
        int selectMode = this.selectMode;
        // The fragment goes in as an explicit argument because the hook is static and has no
        // instance of its own.
        DrawerCustomerSearchFragment.logCustomerCreated(handler, customer);
    }
}
