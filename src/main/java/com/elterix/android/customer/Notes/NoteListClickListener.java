/*
 * Handles the note list header buttons. Action 0 goes back through the list fragment's
 * OnBackPressed, and any other action opens a new note through openNewNote.
 */
package com.elterix.android.customer.Notes;

import android.view.View;

public final class NoteListClickListener implements View.OnClickListener {
    public final int action;
    public final CustomerNoteListFragment fragment;

    public NoteListClickListener(CustomerNoteListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != 0) {
            this.fragment.openNewNote();
        } else {
            this.fragment.OnBackPressed();
        }
    }
}
