/*
 * Handles the result of a customer-creation request. On failure it shows a toast and closes only
 * the progress dialog. On success it closes both dialogs, shows the new ID and passes that ID to
 * the fragment's callback.
 */
package com.elterix.android.NewCustomer;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerResult;

import common.FontType;

/**
 * Handles the fetch of a newly created customer. The fragment only creates this callback when its
 * listener was set at that moment.
 */
class CustomerCreateCallback extends ApiResultCallback {

    private final NewCustomerSimpleDialogFragment fragment;
    private final ProgressDialog dialog;

    public CustomerCreateCallback(NewCustomerSimpleDialogFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void handleFailure(VolleyError error) {
        // The fragment's own dialog stays open after a failure.
        Toast.makeText(FontType.appContext.getApplicationContext(), "Failed to make the new customer!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void handleResponse(Object response) {
        // The cast throws ClassCastException if the response is of any other type.
        CustomerResult result = (CustomerResult) response;
        dialog.dismiss();
        fragment.getDialog().dismiss();
        Toast.makeText(FontType.appContext.getApplicationContext(), "Created a new customer with ID: " + result.getResult(), Toast.LENGTH_SHORT).show();
        // The callback is read when the response arrives, so it may have become null since this
        // object was created.
        if (fragment.callback != null) {
            fragment.callback.onCustomerReady(result.getResult());
        }
    }

}
