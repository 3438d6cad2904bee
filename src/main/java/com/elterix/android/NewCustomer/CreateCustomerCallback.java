package com.elterix.android.NewCustomer;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerCreateResult;

import session.AppSession;

/**
 * Answer of the create-customer request sent by the dialog's create button: on success the new
 * customer is fetched by its ID (CustomerCreatedRunnable), keeping the same progress dialog; on
 * failure the progress dialog closes and the form stays open.
 */
public final class CreateCustomerCallback extends ApiResultCallback<CustomerCreateResult> {
    public final CreateCustomerClickListener listener;
    public final ProgressDialog dialog;

    public CreateCustomerCallback(CreateCustomerClickListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void handleResponse(CustomerCreateResult result) {
        new CustomerCreatedRunnable(this, result).run();
    }

    @Override
    public void handleFailure(VolleyError error) {
        Toast.makeText(AppSession.getContext().getApplicationContext(), "Failed to make the new customer!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
