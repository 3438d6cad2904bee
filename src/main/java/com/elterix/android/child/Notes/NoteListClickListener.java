/*
 * Handles the list fragment's header buttons. Action 0 goes back; any other action, 1 in practice,
 * asks the host to open the create screen for the listed section. Without a host, or for a section
 * other than 1 or 2, nothing opens.
 */
package com.elterix.android.child.Notes;

import android.view.View;

import com.elterix.android.child.ChildProfile;

public final class NoteListClickListener implements View.OnClickListener {
    public final int action;
    public final ChildProfileNoteListFragment fragment;
    
    public NoteListClickListener(ChildProfileNoteListFragment f, int a) {
        action = a;
        fragment = f;
    }
    
    @Override
    public final void onClick(View view) {
        int a = this.action;
        ChildProfileNoteListFragment f = this.fragment;
        // Only 0 is checked explicitly; every other value is treated as New Note.
        switch(a) {
            case 0: {
                f.OnBackPressed();
                return;
            }
            default: {
                int i = ChildProfileNoteListFragment.NO_ID;
                // A null host is skipped without error, so the click does nothing.
                if(f.parent != null) {
                    switch(f.sectionId) {
                        case 1: {
                            ((ChildProfile) f.parent).showProgressNoteCreate(null);
                            break;
                        }
                        case 2: {
                            ((ChildProfile) f.parent).showChildNoteCreate(null);
                            break;
                        }
                    }
                }
                return;
            }
        }
    }
}
