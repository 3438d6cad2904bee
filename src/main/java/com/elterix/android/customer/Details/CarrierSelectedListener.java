/*
 * Records the mobile carrier picked in a spinner on a phone field value. It first turns the field
 * into the extended phone form, which is the form that holds a carrier. Selecting nothing leaves
 * the value untouched.
 */
package com.elterix.android.customer.Details;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.settings.employees.CountryCarrierAdapter;

public final class CarrierSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CRMFieldValue fieldValue;
    public final CountryCarrierAdapter carrierAdapter;

    public CarrierSelectedListener(CRMFieldValue fieldValue, CountryCarrierAdapter carrierAdapter) {
        this.fieldValue = fieldValue;
        this.carrierAdapter = carrierAdapter;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // An empty value is created on first use, so the phone accessors below have an object to
        // work on.
        if (fieldValue.getValue() == null) {
            fieldValue.setValue(new CRMValue());
        }
        // When no extended phone exists yet, one is built from the plain phone's value if there is
        // one, which keeps the number typed so far; otherwise it starts empty.
        if (fieldValue.getValue().getPhoneExtendedValue() == null) {
            if (fieldValue.getValue().getPhoneValue() != null) {
                fieldValue.getValue().setPhoneValue(new CRMValue.PhoneExtendedValue(fieldValue.getValue().getPhoneValue().getValue()));
            } else {
                fieldValue.getValue().setPhoneValue(new CRMValue.PhoneExtendedValue());
            }
        }
        // The plain phone value is cleared only after it has seeded the extended value, as in
        // PhoneExtensionWatcher.
        if (fieldValue.getValue().getPhoneValue() != null) {
            fieldValue.getValue().clearPhoneValue();
        }

        // An adapter entry whose iD is -1L stores a null carrier ID and clears any earlier
        // carrier. Any other entry stores its own iD.
        if (carrierAdapter.getMobileCarrierAt(position).iD != -1L) {
            fieldValue.getValue().getPhoneExtendedValue().setCarrierID(carrierAdapter.getMobileCarrierAt(position).iD);
        } else {
            fieldValue.getValue().getPhoneExtendedValue().setCarrierID(null);
        }

    }
}
