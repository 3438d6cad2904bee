/*
 * Constructing the binding looks up the required list view by id, casts it to ListView and stores
 * it in the fragment's mListView. unbind nulls that field and forgets the target.
 */
package com.elterix.android.child.Notes;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;
import butterknife.internal.Utils;

public class ChildProfileNotesFragment_ViewBinding implements Unbinder {
	private ChildProfileNotesFragment target;

	@Override
	public void unbind() {
		ChildProfileNotesFragment target = this.target;
		// The target is cleared on the first unbind, so any later call returns here and does
		// nothing.
		if (target == null) return;
		this.target = null;
		target.mListView = null;
	}

	/**
	 * Binds mListView from R.id.customer_notes_list in source. unbind clears the field.
	 */
	public ChildProfileNotesFragment_ViewBinding(ChildProfileNotesFragment target, View source) {
		this.target = target;
		target.mListView = Utils.castView(Utils.findRequiredView(source, R.id.customer_notes_list, "field 'mListView'"), R.id.customer_notes_list, "field 'mListView'", ListView.class);
	}
}
