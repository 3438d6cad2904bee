/*
 * Binds SelectCashRegisterDialog's register list and header bar from the dialog's view through
 * ButterKnife, and clears both on unbind. Each view is looked up by ID, must exist in the layout
 * and is cast to the field's declared type.
 */
package com.elterix.android.welcome;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

public class SelectCashRegisterDialog_ViewBinding implements Unbinder {
  private SelectCashRegisterDialog target;

  public SelectCashRegisterDialog_ViewBinding(SelectCashRegisterDialog target, View source) {
    this.target = target;
    // findRequiredView fails when the layout has no view with this ID; the quoted field text only
    // labels that failure.
    target.cashRegisterListView = Utils.castView(Utils.findRequiredView(source, R.id.register_list, "field 'cashRegisterListView'"), R.id.register_list, "field 'cashRegisterListView'", ListView.class);
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.register_header, "field 'header'"), R.id.register_header, "field 'header'", BookerBarView.class);
  }

  @Override
  public void unbind() {
    SelectCashRegisterDialog target = this.target;
    this.target = null;
    target.cashRegisterListView = null;
    target.header = null;
  }
}
