/*
 * Binds CreateCashRegisterDialog's register name field and create button from the dialog's view
 * through ButterKnife, and clears both on unbind. Each view is looked up by ID, must exist in the
 * layout and is cast to the field's declared widget type.
 */
package com.elterix.android.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elterix.bookerandroid.R;

public class CreateCashRegisterDialog_ViewBinding implements Unbinder {
  private CreateCashRegisterDialog target;

  public CreateCashRegisterDialog_ViewBinding(CreateCashRegisterDialog target, View source) {
    this.target = target;
    // findRequiredView fails when the layout has no view with this ID; the quoted field text only
    // labels that failure.
    target.registerName = Utils.castView(Utils.findRequiredView(source, R.id.register_edit_name, "field 'registerName'"), R.id.register_edit_name, "field 'registerName'", EditText.class);
    target.registerCreateButton = Utils.castView(Utils.findRequiredView(source, R.id.register_create_button, "field 'registerCreateButton'"), R.id.register_create_button, "field 'registerCreateButton'", Button.class);
  }

  @Override
  public void unbind() {
    CreateCashRegisterDialog target = this.target;
    // The binding drops its reference to the dialog before clearing the dialog's fields.
    this.target = null;
    target.registerName = null;
    target.registerCreateButton = null;
  }
}
