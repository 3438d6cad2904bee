/*
 * Completes the new-customer request: on success it closes the progress dialog and the form
 * dialog, shows the new ID in a toast and passes it to the fragment's callback. On failure it only
 * closes the progress dialog and shows an error toast, leaving the form open.
 */
package com.elterix.android.NewCustomer;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerResult;

import session.AppSession;

class CustomerResultCallback extends ApiResultCallback<CustomerResult> {
    final NewCustomerSimpleDialogFragment fragment;
    final ProgressDialog dialog;

    public CustomerResultCallback(NewCustomerSimpleDialogFragment newCustomerSimpleDialogFragment, ProgressDialog progressDialog) {
        this.fragment = newCustomerSimpleDialogFragment;
        this.dialog = progressDialog;
    }

    @Override
    public void handleResponse(CustomerResult customerResult) {
        this.dialog.dismiss();
        this.fragment.getDialog().dismiss();
        Toast.makeText(AppSession.getContext().getApplicationContext(), "Created a new customer with ID: " + customerResult.getResult(), 0).show();
        // The callback is set by the screens that go on with the new customer.
        if (this.fragment.callback != null) {
            this.fragment.callback.onCustomerReady(customerResult.getResult());
        }
    }

    @Override
    public void handleFailure(VolleyError volleyError) {
        // The form dialog stays open, so the entered data is kept.
        Toast.makeText(AppSession.getContext().getApplicationContext(), "Failed to make the new customer!", 0).show();
        this.dialog.dismiss();
    }
}
