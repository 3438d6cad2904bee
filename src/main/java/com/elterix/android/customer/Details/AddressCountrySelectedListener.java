/*
 * Reacts to a country being picked in an address form. It looks up the chosen country through the
 * adapter, asks BookerApi for that country's states and hands a CountryStatesCallback the state
 * container, the state spinner and the state string currently stored on the address (null when
 * there is none). Finally it writes the chosen country into the address value.
 */
package com.elterix.android.customer.Details;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.settings.employees.CountryCarrierAdapter;

public final class AddressCountrySelectedListener implements Spinner.OnItemSelectedListener {

    public final CountryCarrierAdapter employees;
    public final CRMValue.AddressValue address;
    public final Spinner countrySpinner;
    public final View stateContainer;
    public final Spinner stateSpinner;
    public final InflaterHolder owner;


    public AddressCountrySelectedListener(InflaterHolder owner, CRMValue.AddressValue address, CountryCarrierAdapter employees, Spinner countrySpinner, View stateContainer, Spinner stateSpinner) {
        this.owner = owner;
        this.address = address;
        this.employees = employees;
        this.countrySpinner = countrySpinner;
        this.stateContainer = stateContainer;
        this.stateSpinner = stateSpinner;
    }
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if(address != null && address.getValue() != null && address.getValue().getState() != null) {
            // The country comes from the spinner's current selection rather than the position
            // argument; the adapter maps that position to a country whose iD keys the states
            // request.
            long countryId = employees.getCountryAt(countrySpinner.getSelectedItemPosition()).iD;
            String state = address.getValue().getState();
            BookerApi.getCountryStates(owner.fragment, countryId, new CountryStatesCallback(owner.fragment, stateContainer, stateSpinner, state));
        } else {
            long countryId = employees.getCountryAt(countrySpinner.getSelectedItemPosition()).iD;
            BookerApi.getCountryStates(owner.fragment, countryId, new CountryStatesCallback(owner.fragment, stateContainer, stateSpinner, null));
        }
        // The country is stored on the address only after the states request has been sent.
        address.getValue().setCountry(employees.getCountryAt(countrySpinner.getSelectedItemPosition()));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {

    }
}
