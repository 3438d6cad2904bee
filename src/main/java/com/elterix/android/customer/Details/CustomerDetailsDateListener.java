/*
 * Writes the date a DatePicker reports into the host fragment's field value as midnight of that
 * day, creating an empty CRMValue first when the field has none.
 */
package com.elterix.android.customer.Details;

import android.widget.DatePicker;

import com.elterix.android.bookerobject.crm.CRMValue;

import org.joda.time.DateTime;

public final class CustomerDetailsDateListener implements DatePicker.OnDateChangedListener {
    public final CRMFieldFragment host;

    public CustomerDetailsDateListener(CRMFieldFragment host) {
        this.host = host;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Replacing a null value first means the date setter below is never called on null.
        if (host.fieldValue.getValue() == null) {
            host.fieldValue.setValue(new CRMValue());
        }
        // DatePicker months are zero-based
        host.fieldValue.getValue().setDateValue(new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0));
    }
}
