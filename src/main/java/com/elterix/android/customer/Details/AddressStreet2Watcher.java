/*
 * Copies the text of the second street line field into the address value it was built with, on
 * every edit. The before-change and on-change callbacks do nothing.
 */
package com.elterix.android.customer.Details;

import android.text.Editable;
import android.text.TextWatcher;

import com.elterix.android.bookerobject.crm.CRMValue;

public final class AddressStreet2Watcher implements TextWatcher {
    public final CRMValue.AddressValue addressValue;

    public AddressStreet2Watcher(CRMValue.AddressValue addressValue) {
        this.addressValue = addressValue;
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
        // The whole text replaces the stored line each time, so deleting everything leaves an
        // empty string rather than null.
        addressValue.getValue().setStreet2(s.toString());
    }
}
