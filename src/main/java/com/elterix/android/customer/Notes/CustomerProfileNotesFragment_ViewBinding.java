/*
 * Binds the notes list view of CustomerProfileNotesFragment by resource ID.
 */
package com.elterix.android.customer.Notes;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterix.bookerandroid.R;

public class CustomerProfileNotesFragment_ViewBinding implements Unbinder {
  public CustomerProfileNotesFragment_ViewBinding(CustomerProfileNotesFragment target,
      View source) {
    // The view is required at this ID and cast to ListView, with the field description passed
    // along.
    target.mListView = Utils.castView(
        Utils.findRequiredView(source, R.id.customer_notes_list, "field 'mListView'"), R.id.customer_notes_list, "field 'mListView'", ListView.class);
  }

  /**
   * Does nothing, so mListView stays set after unbind.
   */
  @Override
  public void unbind() {
  }
}
