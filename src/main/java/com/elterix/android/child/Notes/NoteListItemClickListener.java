/*
 * Handles taps and delete taps on rows of the note list. Action 0 opens a child note and 2 a
 * progress note, in the edit screen when the user can edit and in a view-only screen otherwise.
 * Action 1 and any other value delete the tapped note through BookerApi. Every branch does nothing
 * without a host.
 */
package com.elterix.android.child.Notes;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.child.ChildProfile;

/**
 * The position i given to onItemClick indexes into listView through getItem.
 */
public final class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final ChildProfileNoteListFragment fragment;
    
    public NoteListItemClickListener(ChildProfileNoteListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch(action) {
            case 0: {
                if (fragment.parent == null) break;
                if (fragment.canEdit) {
                    // A clone is passed, so the edit screen does not receive the very object the
                    // list holds.
                    Note note = fragment.listView.getItem(i).clone();
                    ((ChildProfile) fragment.parent).showChildNoteEdit(note);
                } else {
                    Note note = fragment.listView.getItem(i).clone();
                    ((ChildProfile) fragment.parent).showChildNoteView(note);
                }
                return;
            }
            case 1: {
                if (fragment.parent == null) break;
                // Delete uses the list's own item, not a copy.
                Note note = fragment.listView.getItem(i);
                // The section is captured now and handed to ChildNoteDeleteCallback along with the
                // fragment.
                int id = fragment.sectionId;
                if (fragment.parent == null) break;
                // The child ID comes from the host, so the fragment must still have a ChildProfile
                // host when the row is tapped.
                BookerApi.deleteChildNote(fragment, ((ChildProfile) fragment.parent).child.getID(), note,
                        new ChildNoteDeleteCallback(fragment, id));
                return;
            }
            case 2: {
                if (fragment.parent == null) break;
                if (fragment.canEdit) {
                    // The same choice as action 0, but for the progress note screens.
                    Note note = fragment.listView.getItem(i).clone();
                    ((ChildProfile) fragment.parent).showProgressNoteEdit(note);
                } else {
                    Note note = fragment.listView.getItem(i).clone();
                    ((ChildProfile) fragment.parent).showProgressNoteView(note);
                }
                return;
            }
            // Reached by action 3, the progress notes delete listener, and by any other action
            // value; it runs the same delete as action 1.
            default: {
                if (fragment.parent == null) break;
                Note note = fragment.listView.getItem(i);
                int id = fragment.sectionId;
                if (fragment.parent == null) break;
                BookerApi.deleteChildNote(fragment, ((ChildProfile) fragment.parent).child.getID(), note,
                        new ChildNoteDeleteCallback(fragment, id));
            }
        }
    }
}
