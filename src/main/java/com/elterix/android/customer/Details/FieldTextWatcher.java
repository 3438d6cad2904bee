/*
 * Keeps a CRM text field value in step with an EditText and shows input errors on that EditText.
 * It works in one of two modes fixed at construction: an email mode that checks the address
 * pattern, and a plain mode that only checks required fields. Each edit creates the value if
 * needed, stores the text, sets or clears the error, and then asks the edit fragment held by the
 * InflaterHolder to refresh its Done button.
 */
package com.elterix.android.customer.Details;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.bookerobject.crm.CRMValue;

public final class FieldTextWatcher implements TextWatcher {
    public final InflaterHolder holder;
    public final CRMFieldValue fieldValue;
    public final EditText editText;
    public final CRMPageLayoutItem layoutItem;
    /**
     * 0 means email checking and 1 means plain text. Only afterTextChanged reads it.
     */
    public final int mode;

    /**
     * This overload, with the EditText before the layout item, selects email mode (0).
     */
    public FieldTextWatcher(InflaterHolder holder, CRMFieldValue fieldValue, EditText editText, CRMPageLayoutItem layoutItem) {
        this.mode = 0;
        this.holder = holder;
        this.fieldValue = fieldValue;
        this.editText = editText;
        this.layoutItem = layoutItem;
    }

    /**
     * This overload, with the layout item before the EditText, selects plain mode (1). Swapping
     * the argument order changes the behaviour.
     */
    public FieldTextWatcher(InflaterHolder holder, CRMFieldValue fieldValue, CRMPageLayoutItem layoutItem, EditText editText) {
        this.mode = 1;
        this.holder = holder;
        this.fieldValue = fieldValue;
        this.layoutItem = layoutItem;
        this.editText = editText;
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
        switch (mode) {
            case 0: {
                if (fieldValue.getValue() == null) {
                    fieldValue.setValue(new CRMValue());
                }
                fieldValue.getValue().setTextValue(s.toString());
                // The whole text must match Android's email pattern; a partial match does not
                // count.
                boolean isEmailValid = Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches();

                if(isEmailValid){
                    editText.setError(null);
                } else {
                    editText.setError("Email must be valid");
                }

                // For a required field, blank text, including spaces only, shows the required
                // error in place of the email error. Text that is non-blank and valid ends with no
                // error.
                if (layoutItem.getField().isRequired()) {
                    if(s.toString().trim().length() == 0){
                        editText.setError("This Field is Required");
                    } else {
                        if(isEmailValid){
                            editText.setError(null);
                        }
                    }
                }
                // Runs after every edit, so the Done button reflects the error state just set.
                holder.fragment.updateDoneButton();
                break;
            }
            default: {
                if (fieldValue.getValue() == null) {
                    fieldValue.setValue(new CRMValue());
                }
                fieldValue.getValue().setTextValue(s.toString());
                // Example: a required field holding three spaces stores null and shows the
                // required error, whereas "abc" stores "abc" and clears the error. A field that is
                // not required never has its error changed.
                if (layoutItem.getField().isRequired()) {
                    if(s.toString().trim().length() == 0) {
                        fieldValue.getValue().setTextValue(null);
                        editText.setError("This Field is Required");
                    } else {
                        editText.setError(null);
                    }
                }
                holder.fragment.updateDoneButton();
                break;
            }
        }
    }
}
