/*
 * Shows a short toast with the outcome of a note delete from the note list, choosing the success
 * or failure text by note type. Both handlers share the same activity guard and type switch; only
 * the string resources differ.
 */
package com.elterix.android.child.Notes;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.bookerandroid.R;

/**
 * Result of a note delete. type 1 means a progress note and 2 a child note; any other type toasts
 * an empty message.
 */
class ChildNoteDeleteCallback extends ApiResultCallback<BookerResult> {
    final ChildProfileNoteListFragment noteListFragment;
    /**
     * Fixed at construction, so one callback instance reports on one kind of note.
     */
    final int type;

    @Override
    public void handleResponse(BookerResult result) {
        // Skipped once the fragment has no activity, because getString and Toast need one.
        if (noteListFragment.getActivity() != null) {
            String message = "";
            if (type == 1) {
                message = noteListFragment.getString(R.string.Global_message_deletedProgressNote_success);
            } else if (type == 2) {
                message = noteListFragment.getString(R.string.Global_message_deletedChildNote_success);
            }
            // The activity is passed as the toast's context because a Fragment is not itself a
            // Context.
            Toast.makeText(noteListFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public ChildNoteDeleteCallback(ChildProfileNoteListFragment childProfileNoteListFragment, int i) {
        this.noteListFragment = childProfileNoteListFragment;
        this.type = i;
    }

    @Override
    public void handleFailure(VolleyError error) {
        // Same guard as handleResponse: a failure that arrives after the fragment has lost its
        // activity shows nothing.
        if (this.noteListFragment.getActivity() != null) {
            String message = "";
            if (this.type == 1) {
                message = this.noteListFragment.getString(R.string.Global_message_deletedProgressNote_failed);
            } else if (this.type == 2) {
                message = this.noteListFragment.getString(R.string.Global_message_deletedChildNote_failed);
            }
            Toast.makeText(this.noteListFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

}
