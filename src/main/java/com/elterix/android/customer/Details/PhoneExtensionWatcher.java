/*
 * Stores the extension typed into a field on a phone field value. The value is first switched to
 * the extended phone form, seeded from any plain number already present, so the number and
 * extension travel together.
 */
package com.elterix.android.customer.Details;

import android.text.Editable;
import android.text.TextWatcher;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMValue;

public final class PhoneExtensionWatcher implements TextWatcher {
    public final CRMFieldValue fieldValue;

    public PhoneExtensionWatcher(CRMFieldValue fieldValue) {
        this.fieldValue = fieldValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A value is created on the first keystroke, so a field that starts empty can still be
        // written.
        if (fieldValue.getValue() == null) {
            fieldValue.setValue(new CRMValue());
        }
        // The extended form is built once, from the plain number if one exists, so the digits
        // typed earlier in the number field are not lost.
        if (fieldValue.getValue().getPhoneExtendedValue() == null) {
            if (fieldValue.getValue().getPhoneValue() != null) {
                fieldValue.getValue().setPhoneValue(new CRMValue.PhoneExtendedValue(fieldValue.getValue().getPhoneValue().getValue()));
            } else {
                fieldValue.getValue().setPhoneValue(new CRMValue.PhoneExtendedValue());
            }
        }
        // The full text is stored on every change, so an emptied field stores an empty extension
        // rather than null.
        fieldValue.getValue().getPhoneExtendedValue().setExtension(s.toString());

        // Any plain phone value that still remains is dropped at this point, leaving the extended
        // form as the only record of the number.
        if (fieldValue.getValue().getPhoneValue() != null) {
            fieldValue.getValue().clearPhoneValue();
        }
    }
}
