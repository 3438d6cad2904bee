/*
 * Reports the outcome of a note delete request with a short toast. The text depends on the success
 * or failure path and on the list type: 1 gives the progress note message, 2 the customer note
 * message, and any other type an empty string.
 */
package com.elterix.android.customer.Notes;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.bookerandroid.R;

// Shows the outcome of deleting a note of the given list type.
class NoteDeleteCallback extends ApiResultCallback<BookerResult> {
    final Fragment fragment;
    /**
     * List type of the fragment at the time of the delete tap, not of the note itself.
     */
    final int type;

    public NoteDeleteCallback(Fragment fragment, int type) {
        super();
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void handleResponse(BookerResult result) {
        // getActivity is null once the fragment is no longer attached, for example when the user
        // leaves before the response arrives. Both handlers then show nothing.
        if (fragment.getActivity() != null) {
            int listType = type;
            String message = listType != 1 ? listType != 2 ? "" : fragment.getString(R.string.Global_message_deletedCustomerNote_success)
                    : fragment.getString(R.string.Global_message_deletedProgressNote_success);
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleFailure(VolleyError error) {
        if (fragment.getActivity() != null) {
            int listType = type;
            String message = listType != 1 ? listType != 2 ? "" : fragment.getString(R.string.Global_message_deletedCustomerNote_failed)
                    : fragment.getString(R.string.Global_message_deletedProgressNote_failed);
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
