package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.view.View;

import java.util.ArrayList;

/**
 * Keeps only the fragment and the mode. The list ID, state and states list passed to the
 * constructor are not stored, and both modes behave the same.
 */
public final class ChildAddressSwitchClickListener implements View.OnClickListener {
    
    // Selects which action this listener performs
    public final int mode;
    
    public final ChildAddressFieldFragment fragment;

    
    public ChildAddressSwitchClickListener(ChildAddressFieldFragment fragment,
                                           long aListId,
                                           String state,
                                           ArrayList states,
                                           int i) {
        this.mode = i;
        this.fragment = fragment;
    }
    
    
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                fragment.getClass();
                break;
            default:
                fragment.getClass();
                break;
        }
    }
}
