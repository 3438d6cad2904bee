/*
 * Stores a phone number typed into a field and keeps the visible text in a given mask format. The
 * stored number is the output of FieldUtils.digitsOnly, never the masked text.
 */
package com.elterix.android.customer.Details;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.FieldUtils;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMValue;

public final class PhoneFormatWatcher implements TextWatcher {
    public final CRMFieldValue fieldValue;
    public final String format;

    public PhoneFormatWatcher(CRMFieldValue fieldValue, String format) {
        this.fieldValue = fieldValue;
        this.format = format;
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
        // The digits are computed before any reformatting, from the text exactly as the user left
        // it.
        String digits = FieldUtils.digitsOnly(s.toString());
        // A value is created on first use so that setPhoneValue has a target.
        if (fieldValue.getValue() == null) {
            fieldValue.setValue(new CRMValue());
        }

        if (fieldValue.getValue().getPhoneValue() == null) {
            fieldValue.getValue().setPhoneValue(digits, null, true);
        }

        fieldValue.getValue().setPhoneValue(digits, null, true);

        // Empty text is left as it is. Text that does not match the mask is replaced by
        // FieldUtils.applyPhoneMask's output.
        if (s.length() > 0) {
            if (!FieldUtils.matchesPhoneMask(format, s.toString())) {
                String text = FieldUtils.applyPhoneMask(format, s.toString());
                // Replacing the Editable fires afterTextChanged again, which stores the digits
                // again and changes nothing more once the text matches the mask.
                s.replace(0, s.length(), text);
            }
        }
    }
}
