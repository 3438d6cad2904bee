/*
 * Handles taps on note list rows, with the behaviour fixed by the action that
 * CustomerNoteListFragment.setListItems gives the listener. Action 0 opens a customer note, 1
 * deletes a note, 2 opens a progress note, and 3 or any other value also deletes. Opening passes a
 * clone of the tapped note: to an editor when the current user may edit notes, otherwise to a
 * read-only view. Deleting sends a request for the presenter's customer and reports the outcome
 * through NoteDeleteCallback. Every action needs the list fragment's parent listener and does
 * nothing without it.
 */
package com.elterix.android.customer.Notes;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.customer.CrmChildPresenterImpl;
import com.elterix.android.customer.CustomerProfileParentInterface;
import com.elterix.android.customer.ProfileSectionTarget;

public final class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final CustomerNoteListFragment fragment;

    public NoteListItemClickListener(CustomerNoteListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.action) {
            case 0:
                if (this.fragment.parentListener != null) {
                    if (User.getCurrentUser().canEditNote()) {
                        ProfileSectionTarget parentListener = this.fragment.parentListener;
                        // A clone is handed on rather than the list's own item.
                        Note note = this.fragment.noteListView.getItem(position).clone();
                        CrmChildPresenterImpl crmChildPresenterImpl = (CrmChildPresenterImpl) parentListener;
                        crmChildPresenterImpl.currentSection = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_EDIT;
                        // Finds or creates the edit fragment under its tag and sets mode 2, the
                        // note and isEditing true before navigating, because the edit fragment's
                        // onCreateView reads these fields.
                        CustomerNoteEditFragment editFragment = (CustomerNoteEditFragment) crmChildPresenterImpl.findOrCreateFragment(CustomerNoteEditFragment.class, "CustomerProfileNoteEditFragment");
                        editFragment.mode = 2;
                        editFragment.note = note;
                        editFragment.isEditing = true;
                        crmChildPresenterImpl.navigateTo(editFragment, "CustomerProfileNoteEditFragment");
                    } else {
                        // Users without edit rights get the presenter's read-only customer note
                        // view.
                        ProfileSectionTarget parentListener = this.fragment.parentListener;
                        Note note = this.fragment.noteListView.getItem(position).clone();
                        ((CrmChildPresenterImpl) parentListener).viewCustomerNote(note);
                    }
                }
                return;
            case 1:
                if (this.fragment.parentListener != null) {
                    Note item = this.fragment.noteListView.getItem(position);
                    final CustomerNoteListFragment fragment = this.fragment;
                    // The list type is read from the fragment at tap time, so the toast text
                    // matches the list on screen: 1 progress, 2 customer.
                    final int listType = fragment.listType;
                    if (fragment.parentListener != null) {
                        BookerApi.deleteCustomerNote(fragment, ((CrmChildPresenterImpl) fragment.parentListener).customer.getCustomerID(), item, new NoteDeleteCallback(fragment, listType));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (this.fragment.parentListener != null) {
                    // Progress notes go to the presenter's editProgressNote for users with edit
                    // rights, and to viewProgressNote otherwise.
                    if (User.getCurrentUser().canEditNote()) {
                        ProfileSectionTarget parentListener = this.fragment.parentListener;
                        Note note = this.fragment.noteListView.getItem(position).clone();
                        ((CrmChildPresenterImpl) parentListener).editProgressNote(note);
                    } else {
                        ProfileSectionTarget parentListener = this.fragment.parentListener;
                        Note note = this.fragment.noteListView.getItem(position).clone();
                        ((CrmChildPresenterImpl) parentListener).viewProgressNote(note);
                    }
                }
                return;
            default:
                // Action 3 and any unknown action delete the tapped note exactly as action 1 does.
                if (this.fragment.parentListener != null) {
                    Note item = this.fragment.noteListView.getItem(position);
                    final CustomerNoteListFragment fragment = this.fragment;
                    final int listType = fragment.listType;
                    if (fragment.parentListener != null) {
                        BookerApi.deleteCustomerNote(fragment, ((CrmChildPresenterImpl) fragment.parentListener).customer.getCustomerID(), item, new NoteDeleteCallback(fragment, listType));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
