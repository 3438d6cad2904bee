package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.view.View;

/**
 * The pick list's header action: back to the address page, keeping the option picked before.
 */
public final class HeaderRightClickListener implements View.OnClickListener {
    public final ChildPickListFieldFragment fragment;

    public HeaderRightClickListener(ChildPickListFieldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getParentFragmentManager().popBackStack();
    }
}
