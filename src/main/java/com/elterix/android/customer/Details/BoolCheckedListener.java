/*
 * Pushes the checked state of a switch or checkbox into the boolean part of a CRM field value each
 * time it changes.
 */
package com.elterix.android.customer.Details;

import android.widget.CompoundButton;

import com.elterix.android.bookerobject.crm.CRMFieldValue;

public final class BoolCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CRMFieldValue fieldValue;

    public BoolCheckedListener(CRMFieldValue fieldValue) {
        this.fieldValue = fieldValue;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // There are no null checks, so the field value must already carry a value with a bool part
        // before the first toggle.
        fieldValue.getValue().getBoolValue().setValue(isChecked);
    }
}
