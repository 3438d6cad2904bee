package com.elterix.android.customer.Notes;

import android.view.View;
import android.widget.ListView;

import binding.ViewBindingHelper;
import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

/**
 * Binds the only bound field. unbind is empty, so the reference stays set after unbinding.
 */
public class CustomerProfileNotesFragment_ViewBinding implements Unbinder {
  public CustomerProfileNotesFragment_ViewBinding(CustomerProfileNotesFragment target,
      View source) {
    target.mListView = ViewBindingHelper.castView(
        ViewBindingHelper.findRequiredView(source, R.id.customer_notes_list, "field 'mListView'"), R.id.customer_notes_list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
  }
}
