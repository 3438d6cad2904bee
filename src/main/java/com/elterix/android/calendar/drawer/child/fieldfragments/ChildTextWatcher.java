/*
 * Checks typed text as a postal code for a fixed country after every edit. With validation on, the
 * header bar's right action is enabled and shown in light blue for a valid code. For an invalid
 * code it is disabled and greyed. Only afterTextChanged does any work, and the country id and flag
 * are fixed when the watcher is built.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.elterix.android.bookerobject.Country;
import com.elterix.bookerandroid.R;

import app.util.FieldUtils;

public final class ChildTextWatcher implements TextWatcher {
    public final ChildTextFieldFragment fragment;
    public final boolean validateEnabled;
    public final long countryId;

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // When validation is off, the header bar is left exactly as it is.
        boolean validate = this.validateEnabled;
        if (!validate) return;
        {
            String string = editable.toString();
            long id = this.countryId;
            // The country is looked up by id again on every edit, and the whole current text is
            // passed to the postal code check.
            Country country = Country.findCountryByID(id);
            boolean valid = FieldUtils.isValidPostalCode(country, string);
            ChildTextFieldFragment childTextFieldFragment = this.fragment;
            // The header's right action is only enabled for valid input.
            if (valid) {
                childTextFieldFragment.headerBar.setRightTextClickEnable(true);
                childTextFieldFragment.headerBar.setRightTextColor(R.color.light_blue);
            } else {
                childTextFieldFragment.headerBar.setRightTextClickEnable(false);
                childTextFieldFragment.headerBar.setRightTextColor(R.color.booker_dark_gray);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public ChildTextWatcher(ChildTextFieldFragment childTextFieldFragment, boolean validateEnabled, long countryId) {
        this.fragment = childTextFieldFragment;
        this.validateEnabled = validateEnabled;
        this.countryId = countryId;
    }
}
