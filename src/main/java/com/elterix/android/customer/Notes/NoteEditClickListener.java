/*
 * Handles the Done button of the note edit screen. Action 0 goes back through the fragment's
 * OnBackPressed. Any other action submits the note, but only while the note view reports its Done
 * button as enabled.
 */
package com.elterix.android.customer.Notes;

import android.view.View;

public final class NoteEditClickListener implements View.OnClickListener {
    public final int action;
    public final CustomerNoteEditFragment fragment;

    public NoteEditClickListener(CustomerNoteEditFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != 0) {
            if (this.fragment.noteView.isDoneButtonEnable()) {
                this.fragment.submitNote();
            }
        } else {
            this.fragment.OnBackPressed();
        }
    }
}
