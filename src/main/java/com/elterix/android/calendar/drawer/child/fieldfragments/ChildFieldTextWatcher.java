/*
 * Keeps the field page's Done button enabled only while the typed text is acceptable, and greys it
 * out otherwise. Mode 0 checks for an email address. Any other mode checks a number against the
 * field's length limit. The check runs only after each change; the page attaches mode 0 to email
 * fields and mode 1 to number fields that have extra info.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.FieldUtils;
import com.elterix.bookerandroid.R;

public final class ChildFieldTextWatcher implements TextWatcher {
    // Selects which field kind this watcher validates
    public final int mode;
    public final ChildFieldFragment fragment;

    public ChildFieldTextWatcher(ChildFieldFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
    @Override
    public final void afterTextChanged(Editable editable) {
        ChildFieldFragment childFieldFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                // Empty text counts as acceptable, so the field can be cleared and saved as empty.
                if (editable.length() == 0 || FieldUtils.isValidEmail(editable.toString())) {
                    childFieldFragment.doneButton.setEnabled(true);
                    // Blue marks the enabled state and light gray the disabled one, in both modes.
                    childFieldFragment.doneButton.setTextColor(childFieldFragment.getResources().getColor(R.color.booker_blue));
                    break;
                }
                childFieldFragment.doneButton.setEnabled(false);
                childFieldFragment.doneButton.setTextColor(childFieldFragment.getResources().getColor(R.color.booker_light_gray));
                break;
            }
            default: {
                try {
                    // With a limit of 3, "999.99" passes because its integer part "999" has three
                    // characters, while "1000" fails with four.
                    double d = Double.parseDouble(childFieldFragment.textField.getText().toString());
                    // A missing length means no limit, so any text that parses as a number enables
                    // Done.
                    if (childFieldFragment.pageField.getAdditionalInfo().getLength() != null && ("" + ((int) d)).length() > childFieldFragment.pageField.getAdditionalInfo().getLength().intValue()) {
                        childFieldFragment.doneButton.setEnabled(false);
                        childFieldFragment.doneButton.setTextColor(childFieldFragment.getResources().getColor(R.color.booker_light_gray));
                    } else {
                        childFieldFragment.doneButton.setEnabled(true);
                        childFieldFragment.doneButton.setTextColor(childFieldFragment.getResources().getColor(R.color.booker_blue));
                    }
                    break;
                } catch (Exception ignored) {
                    // Empty text is accepted so the field can be cleared; other text that is no
                    // number, such as a lone sign, is not.
                    childFieldFragment.doneButton.setEnabled(editable.length() == 0);
                    childFieldFragment.doneButton.setTextColor(childFieldFragment.getResources().getColor(editable.length() == 0 ? R.color.booker_blue : R.color.booker_light_gray));
                    break;
                }
            }
        }
    }
}
