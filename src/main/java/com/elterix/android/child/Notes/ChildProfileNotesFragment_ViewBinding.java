package com.elterix.android.child.Notes;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;
import butterknife.internal.Utils;

public class ChildProfileNotesFragment_ViewBinding implements Unbinder {
	@Override
	public void unbind() {

	}

	/**
	 * Binds mListView from R.id.customer_notes_list in source. unbind leaves the field set.
	 */
	public ChildProfileNotesFragment_ViewBinding(ChildProfileNotesFragment target, View source) {
		target.mListView = Utils.castView(Utils.findRequiredView(source, R.id.customer_notes_list, "field 'mListView'"), R.id.customer_notes_list, "field 'mListView'", ListView.class);
	}
}
