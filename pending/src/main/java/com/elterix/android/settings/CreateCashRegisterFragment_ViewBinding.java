/*
 * Connects a cash register creation fragment to its inflated views. The constructor looks up each
 * ID in the root view, casts the result and writes it into the fragment's fields, and unbind later
 * sets those fields back to null. unbind may run only once, because it nulls target.
 */
package com.elterix.android.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

/**
 * Assigns CreateCashRegisterFragment's name input and create button. Both lookups are marked
 * required, so the layout must contain both IDs.
 */
public class CreateCashRegisterFragment_ViewBinding implements Unbinder {
    private CreateCashRegisterFragment target;

    public CreateCashRegisterFragment_ViewBinding(CreateCashRegisterFragment createCashRegisterFragment, View view) {
        this.target = createCashRegisterFragment;
        // The string names the field in the error raised if the ID is missing or the view is not
        // an EditText.
        createCashRegisterFragment.registerName = Utils.castView(Utils.findRequiredView(view, R.id.register_edit_name, "field 'registerName'"), R.id.register_edit_name, "field 'registerName'", EditText.class);
        createCashRegisterFragment.registerCreateButton = Utils.castView(Utils.findRequiredView(view, R.id.register_create_button, "field 'registerCreateButton'"), R.id.register_create_button, "field 'registerCreateButton'", Button.class);
    }

    @Override
    public void unbind() {
        CreateCashRegisterFragment createCashRegisterFragment = this.target;
        this.target = null;
        createCashRegisterFragment.registerName = null;
        createCashRegisterFragment.registerCreateButton = null;
    }
}
