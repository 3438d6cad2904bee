package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.view.View;

/**
 * Keeps only the fragment. The other constructor arguments are not stored.
 */
public final class ChildAddressClickListener implements View.OnClickListener {
    public final ChildAddressFieldFragment fragment;

    public ChildAddressClickListener(ChildAddressFieldFragment child_address, String string, String title, boolean b, long id) {
        this.fragment = child_address;
    }

    @Override
    public final void onClick(View view) {
        fragment.getClass();
    }
}
