/*
 * Click listener for the staff details screen: type 0 acts as the Back action, and any other type
 * opens the staff search screen.
 */
package com.elterix.android.calendar.drawer.staff;

import android.view.View;

public final class StaffClickListener implements View.OnClickListener {

    public final int type;
    public final StaffDetailsFragment fragment;

    public StaffClickListener(StaffDetailsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;

    }

    @Override
    public final void onClick(View it) {


        switch (type) {
            case 0: {
                this.fragment.getActivity().onBackPressed();
            }
            break;
            default: {
                this.fragment.navigateToStaffSearch();
            }
            break;
        }
    }
}
