package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.view.View;

import app.util.FieldUtils;

import java.util.ArrayList;

/**
 * Opens the pick list of the address's states (mode 0) or countries (mode 1). The list gets this
 * page's own arguments and writes the picked id back into them (for a country, also that
 * country's states), which the page reads when it shows again.
 */
public final class ChildAddressSwitchClickListener implements View.OnClickListener {
    
    // Selects which action this listener performs
    public final int mode;
    
    public final ChildAddressFieldFragment fragment;
    public final long aListId;
    public final String state;
    public final ArrayList states;

    
    public ChildAddressSwitchClickListener(ChildAddressFieldFragment fragment,
                                           long aListId,
                                           String state,
                                           ArrayList states,
                                           int i) {
        this.mode = i;
        this.fragment = fragment;
        this.aListId = aListId;
        this.state = state;
        this.states = states;
    }
    
    
    @Override
    public final void onClick(View view) {
        Bundle args = fragment.getArguments();
        args.putString("FIELD_LABEL", state);
        args.putLong("FIELD_SELECTED_OPTIONID", aListId);
        FieldUtils.putSerializableList(args, "FIELD_OPTIONS", states);
        switch (this.mode) {
            case 0:
                args.putBoolean("FIELD_IS_STATE", true);
                args.putBoolean("FIELD_IS_COUNTRY", false);
                break;
            default:
                args.putBoolean("FIELD_IS_STATE", false);
                args.putBoolean("FIELD_IS_COUNTRY", true);
                break;
        }
        ChildPickListFieldFragment listFragment = new ChildPickListFieldFragment();
        listFragment.setArguments(args);
        fragment.showEditor(listFragment);
    }
}
