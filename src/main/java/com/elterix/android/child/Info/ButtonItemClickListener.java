/*
 * Turns a click on one of the info fragment's rows into a section change on the child profile
 * host, matching the row against the fragment's three button ids.
 */
package com.elterix.android.child.Info;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.child.ChildProfileActivity;

/**
 * A row of the child's buttons (details, notes, photos) opens that section of the child profile.
 */
public final class ButtonItemClickListener implements AdapterView.OnItemClickListener {
    public final ChildProfileInfoFragment fragment;

    public ButtonItemClickListener(ChildProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no parent set yet, the click is dropped and nothing navigates.
        if (fragment.parentInterface == null) {
            return;
        }
        ChildProfileActivity host = (ChildProfileActivity) fragment.parentInterface;
        // Rows are matched by the adapter's row id, not by position; an id equal to none of the
        // three button ids does nothing.
        if (id == fragment.detailsButtonId) {
            host.showDetails(true);
        } else if (id == fragment.notesButtonId) {
            host.showNotes(true);
        } else if (id == fragment.photosButtonId) {
            host.showPhotos(true);
        }
    }
}
