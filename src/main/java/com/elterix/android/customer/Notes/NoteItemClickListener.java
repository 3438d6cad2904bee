package com.elterix.android.customer.Notes;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.customer.CustomerProfileParentFragment;

/**
 * Row handler of the profile note list; showNotes picks the action: 0 deletes a customer note,
 * 1 a progress note, 2 opens a customer note, 3 a progress note. Opening edits if the user may
 * edit notes and views otherwise.
 */
public final class NoteItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomerProfileNoteListFragment fragment;
    public final int action;

    public NoteItemClickListener(CustomerProfileNoteListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CustomerProfileParentFragment parent = fragment.getProfileParentFragment();
        if (parent == null) {
            return;
        }
        Note note = fragment.noteListView.getItem(position);
        boolean canEdit = User.getCurrentUser().canEditNote();
        switch (action) {
            case 2:
                if (canEdit) {
                    parent.showCustomerNoteEdit(true, note.clone());
                } else {
                    parent.showCustomerNoteView(true, note.clone());
                }
                return;
            case 3:
                if (canEdit) {
                    parent.showProgressNoteEdit(true, note.clone());
                } else {
                    parent.showProgressNoteView(true, note.clone());
                }
                return;
            default:
                BookerApi.deleteCustomerNote(fragment, parent.getCustomer().getCustomerID(), note, new NoteDeleteCallback(fragment, fragment.mode));
        }
    }
}
