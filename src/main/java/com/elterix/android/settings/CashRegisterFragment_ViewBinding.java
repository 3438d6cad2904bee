/*
 * Links CashRegisterFragment's view fields to the views in an inflated layout and clears them
 * again. The constructor looks up each id in the given root and casts the result to the field's
 * type. unbind drops the fragment reference and sets each of those fields to null.
 */
package com.elterix.android.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

public class CashRegisterFragment_ViewBinding implements Unbinder {
    private CashRegisterFragment target;

    public CashRegisterFragment_ViewBinding(CashRegisterFragment cashRegisterFragment, View view) {
        this.target = cashRegisterFragment;
        // findRequiredView throws when the id is absent, and castView throws when the view's class
        // does not match; both name the field in the message.
        cashRegisterFragment.cashRegisterListView = Utils.castView(Utils.findRequiredView(view, R.id.register_list, "field 'cashRegisterListView'"), R.id.register_list, "field 'cashRegisterListView'", ListView.class);
        cashRegisterFragment.header = Utils.castView(Utils.findRequiredView(view, R.id.register_header, "field 'header'"), R.id.register_header, "field 'header'", BookerBarView.class);
        // selectedFrame is declared as a plain View, so no cast step is needed.
        cashRegisterFragment.selectedFrame = Utils.findRequiredView(view, R.id.register_selected_frame, "field 'selectedFrame'");
        cashRegisterFragment.registerName = Utils.castView(Utils.findRequiredView(view, R.id.register_selected_name, "field 'registerName'"), R.id.register_selected_name, "field 'registerName'", BookerBarView.class);
        cashRegisterFragment.registerDeviceID = Utils.castView(Utils.findRequiredView(view, R.id.register_selected_id, "field 'registerDeviceID'"), R.id.register_selected_id, "field 'registerDeviceID'", BookerBarView.class);
    }

    @Override
    public void unbind() {
        CashRegisterFragment cashRegisterFragment = this.target;
        // target is cleared before the fields are, so unbind may run only once per binding.
        this.target = null;
        cashRegisterFragment.cashRegisterListView = null;
        cashRegisterFragment.header = null;
        cashRegisterFragment.selectedFrame = null;
        cashRegisterFragment.registerName = null;
        cashRegisterFragment.registerDeviceID = null;
    }
}
