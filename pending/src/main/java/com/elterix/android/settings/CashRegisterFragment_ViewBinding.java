package com.elterix.android.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import binding.ViewBindingHelper;

/**
 * Assigns CashRegisterFragment's view fields from the inflated layout. Every lookup is marked
 * required, so each of these IDs must exist in settings_cash_register.
 */
public class CashRegisterFragment_ViewBinding implements Unbinder {
    public CashRegisterFragment_ViewBinding(CashRegisterFragment cashRegisterFragment, View view) {
        // Each view is found by ID and cast to the field's type. The quoted field name labels
        // which binding a failed lookup belongs to.
        cashRegisterFragment.cashRegisterListView = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.register_list, "field 'cashRegisterListView'"), R.id.register_list, "field 'cashRegisterListView'", ListView.class);
        cashRegisterFragment.header = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.register_header, "field 'header'"), R.id.register_header, "field 'header'", BookerBarView.class);
        cashRegisterFragment.selectedFrame = ViewBindingHelper.findRequiredView(view, R.id.register_selected_frame, "field 'selectedFrame'");
        cashRegisterFragment.registerName = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.register_selected_name, "field 'registerName'"), R.id.register_selected_name, "field 'registerName'", BookerBarView.class);
        cashRegisterFragment.registerDeviceID = ViewBindingHelper.castView(ViewBindingHelper.findRequiredView(view, R.id.register_selected_id, "field 'registerDeviceID'"), R.id.register_selected_id, "field 'registerDeviceID'", BookerBarView.class);
    }
}
