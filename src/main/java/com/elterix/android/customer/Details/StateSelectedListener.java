/*
 * Each time the state spinner's selection changes, writes the chosen state's abbreviation into the
 * address; clearing the selection does nothing.
 */
package com.elterix.android.customer.Details;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.settings.employees.StateSpinnerAdapter;

public final class StateSelectedListener implements Spinner.OnItemSelectedListener {

    public final CRMValue.AddressValue address;
    public final Spinner stateSpinner;

    public StateSelectedListener(CRMValue.AddressValue address, Spinner stateSpinner) {
        this.address = address;
        this.stateSpinner = stateSpinner;
    }
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Reads the spinner's current selection instead of the position argument, and requires the
        // adapter to be a StateSpinnerAdapter, since any other adapter type fails this cast.
        address.getValue().setState(((StateSpinnerAdapter) stateSpinner.getAdapter()).getItem(stateSpinner.getSelectedItemPosition()).getAbbr());
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {

    }
}
