package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the text editor for one part of the address (street, city, postal code). The editor gets
 * this page's own arguments, writes the text back into them and returns, and the page reads the
 * part named by FIELD_LABEL when it shows again.
 */
public final class ChildAddressClickListener implements View.OnClickListener {
    public final ChildAddressFieldFragment fragment;
    public final String value;
    public final String title;
    public final boolean isPostalCode;
    public final long countryId;

    public ChildAddressClickListener(ChildAddressFieldFragment child_address, String string, String title, boolean b, long id) {
        this.fragment = child_address;
        this.value = string;
        this.title = title;
        this.isPostalCode = b;
        this.countryId = id;
    }

    @Override
    public final void onClick(View view) {
        Bundle args = fragment.getArguments();
        args.putString("FIELD_LABEL", title);
        args.putString("FIELD_CURRENT_TEXT", value == null ? "" : value);
        args.putBoolean("FIELD_IS_ZIPCODE", isPostalCode);
        args.putLong("FIELD_COUNTRYID_TEXT", countryId);
        ChildTextFieldFragment textFragment = new ChildTextFieldFragment();
        textFragment.setArguments(args);
        fragment.showEditor(textFragment);
    }
}
