/*
 * Opens one of three pages from the appointment details page through the navigation controller:
 * action 0 goes to room details, 1 to date and time, and any other value to add-ons. Each action
 * first requires the target view to be enabled and a treatment entry on the page; otherwise the
 * tap is ignored. Room and add-ons also need a service chosen on that entry and show an error
 * alert when none is, while date and time opens without one.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.navigation.fragment.NavHostFragment;

import android.view.View;

import app.util.AppUtils;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.bookerandroid.R;

public final class RoomDateAddOnsClickListener implements View.OnClickListener {

    public final int action;
    public final AppointmentDetailsPageFragment fragment;
    /**
     * The view whose enabled state gates the tap; it may differ from the view that was clicked.
     */
    public final View target;

    public RoomDateAddOnsClickListener(AppointmentDetailsPageFragment fragment, View target, int action) {
        this.action = action;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // open room details page
                if (target.isEnabled()) {
                    AppointmentTreatment treatment = fragment.appointmentTreatment;
                    if (treatment != null) {
                        if (treatment.getTreatment() != null) {
                            NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_roomDetailsFragment);
                        } else {
                            // With no service chosen, an error alert is shown and no navigation
                            // happens.
                            AppUtils.showCustomAlert(fragment.getContext(),
                                    fragment.getString(R.string.no_service_scelected_error),
                                    fragment.getString(R.string.error_title),
                                    null, null, true, null, null);
                        }
                    }
                }
                break;

            case 1: // open date/time page
                if (target.isEnabled() && fragment.appointmentTreatment != null) {
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_dateDetailsFragment);
                }
                break;

            // Every action other than 0 and 1 lands here.
            default: // open add-ons page
                if (target.isEnabled()) {
                    AppointmentTreatment treatment = fragment.appointmentTreatment;
                    if (treatment != null) {
                        if (treatment.getTreatment() != null) {
                            NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_addOnsFragment);
                        } else {
                            AppUtils.showCustomAlert(fragment.getContext(),
                                    fragment.getString(R.string.no_service_scelected_error),
                                    fragment.getString(R.string.error_title),
                                    null, null, true, null, null);
                        }
                    }
                }
                break;
        }
    }
}
