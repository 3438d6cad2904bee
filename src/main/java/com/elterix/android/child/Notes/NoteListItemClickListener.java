package com.elterix.android.child.Notes;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.child.ChildProfile;

/**
 * Row handler whose action is chosen by bindList. Child notes use 0 to open and 1 to delete;
 * progress notes use 2 to open and 3 to delete.
 */
public final class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final ChildProfileNoteListFragment fragment;
    
    public NoteListItemClickListener(ChildProfileNoteListFragment f, int a) {
        action = a;
        fragment = f;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int a = this.action;
        ChildProfileNoteListFragment f = this.fragment;
        switch(a) {
            case 0: {
                if (f.parent == null) break;
                // canEdit decides between the edit screen and the read-only view.
                if (f.canEdit) {
                    // The host receives the object returned by clone(), not the list's own item.
                    Note note = f.listView.getItem(i).clone();
                    ((ChildProfile) f.parent).showChildNoteEdit(note);
                } else {
                    Note note = f.listView.getItem(i).clone();
                    ((ChildProfile) f.parent).showChildNoteView(note);
                }
                return;
            }
            case 1: {
                if (f.parent == null) break;
                Note note1 = f.listView.getItem(i);
                // sectionId is captured now and passed to the delete callback.
                int id = f.sectionId;
                if (f.parent == null) break;
                BookerApi.deleteChildNote(f, ((ChildProfile) f.parent).child.getID(), note1,
                        new ChildNoteDeleteCallback(f, id));
                return;
            }
            case 2: {
                if (f.parent == null) break;
                if (f.canEdit) {
                    Note note = f.listView.getItem(i).clone();
                    ((ChildProfile) f.parent).showProgressNoteEdit(note);
                } else {
                    Note note = f.listView.getItem(i).clone();
                    ((ChildProfile) f.parent).showProgressNoteView(note);
                }
                return;
            }
            // Action 3 and any unknown value both delete the row.
            default: {
                if (f.parent == null) break;
                Note note1 = f.listView.getItem(i);
                int id1 = f.sectionId;
                if (f.parent == null) break;
                BookerApi.deleteChildNote(f, ((ChildProfile) f.parent).child.getID(), note1,
                        new ChildNoteDeleteCallback(f, id1));
            }
        }
    }
}
