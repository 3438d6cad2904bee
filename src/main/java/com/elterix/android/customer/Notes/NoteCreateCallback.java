package com.elterix.android.customer.Notes;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.BookerResult;

import app.dialogs.MessageProgressDialogFragment;

/**
 * Ends the creation of a note: closes the wait dialog; on success fetches the notes again and goes
 * back to the list, on failure stays on the editor with the error shown.
 */
class NoteCreateCallback extends ApiResultCallback<BookerResult> {
    final CustomerNoteEditFragment fragment;
    final MessageProgressDialogFragment progressDialog;

    public NoteCreateCallback(CustomerNoteEditFragment fragment, MessageProgressDialogFragment progressDialog) {
        super();
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleResponse(BookerResult result) {
        progressDialog.dismissAllowingStateLoss();
        CustomerNoteEditFragment.fetchCustomerNotes(fragment);
        fragment.OnBackPressed();
    }

    @Override
    public void handleFailure(VolleyError error) {
        progressDialog.dismissAllowingStateLoss();
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
