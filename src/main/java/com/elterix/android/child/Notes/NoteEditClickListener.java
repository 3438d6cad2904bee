/*
 * Handles the Done button in the edit fragment's header. Action 1 sends the fragment back to its
 * list; every other action, 0 for standalone headers or 2 for editable notes, saves the note.
 */
package com.elterix.android.child.Notes;

import android.view.View;

public final class NoteEditClickListener implements View.OnClickListener {
    public final int action;
    public final ChildProfileNoteEditFragment fragment;
    
    public NoteEditClickListener(ChildProfileNoteEditFragment f, int a) {
        action = a;
        fragment = f;
    }
    
    @Override
    public final void onClick(View view) {
        int a = this.action;
        ChildProfileNoteEditFragment f = this.fragment;
        // Only action 1 differs; actions 0, 2 and any other value all call saveNote.
        switch(a) {
            case 0: {
                int i = ChildProfileNoteEditFragment.NO_ID;
                f.saveNote();
                break;
            }
            case 1: {
                f.OnBackPressed();
                break;
            }
            default: {
                int i = ChildProfileNoteEditFragment.NO_ID;
                f.saveNote();
                return;
            }
        }
        return;
    }
}
