/*
 * Second step of customer creation: it takes the create result's ID and fetches that customer with
 * BookerApi.getCustomer, handing the dialog fragment and progress dialog from the owning callback
 * on to CustomerResultCallback.
 */
package com.elterix.android.NewCustomer;

import android.app.ProgressDialog;

import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.CustomerCreateResult;

public final class CustomerCreatedRunnable implements Runnable {

    public final CustomerCreateResult result;
    public final CreateCustomerCallback owner;

    public CustomerCreatedRunnable(CreateCustomerCallback owner, CustomerCreateResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        NewCustomerSimpleDialogFragment fragment = owner.listener.fragment;
        long customerId = result.getResult();
        ProgressDialog dialog = owner.dialog;
        BookerApi.getCustomer(null, customerId, new CustomerResultCallback(fragment, dialog));
    }
}
