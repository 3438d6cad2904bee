package com.elterix.android.customer.Notes;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerNotesResult;
import com.elterix.android.bookerobject.Customer;

import org.greenrobot.eventbus.EventBus;

import app.customer.model.CustomerNotesModel;

/**
 * Posts the customer's notes, fetched again after a note was saved, as the sticky notes model that
 * the notes tab and the note lists read.
 */
class CustomerNotesCallback extends ApiResultCallback<CustomerNotesResult> {
    final CustomerNoteEditFragment fragment;
    final Customer customer;

    public CustomerNotesCallback(CustomerNoteEditFragment fragment, Customer customer) {
        super();
        this.fragment = fragment;
        this.customer = customer;
    }

    @Override
    public void handleResponse(CustomerNotesResult result) {
        EventBus.getDefault().postSticky(new CustomerNotesModel(result));
    }

    @Override
    public void handleFailure(VolleyError error) {
        EventBus.getDefault().postSticky(new CustomerNotesModel(null));
    }
}
