/*
 * Turns a click on one of the appointment detail options into a navigation action, using the
 * integer payload fixed at construction to pick the destination through the fragment's navigation
 * controller.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.navigation.fragment.NavHostFragment;

import android.view.View;

import com.elterix.bookerandroid.R;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * Selects the destination: 0 is the note screen, 1 service details, 2 the child list, 3
     * cancellation, and any other value client forms.
     */
    public final int payload;
    public final AppointmentDetailsPageFragment fragment;

    public OptionClickListener(AppointmentDetailsPageFragment fragment, int payload) {
        this.payload = payload;
        this.fragment = fragment;
    }

    // Navigates from the appointment details to the screen of the chosen option
    @Override
    public final void onClick(View view) {
        switch (this.payload) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.action_appointmentDetailsFragment_to_appointmentNoteFragment);
                return;
            case 1:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.action_appointmentDetailsFragment_to_serviceDetailsFragment);
                return;
            case 2:
                // The child list opens only when the appointment's status ID is 1; for any other
                // status the click does nothing.
                if (this.fragment.appointment.getStatusID() == 1) {
                    NavHostFragment.findNavController(this.fragment).navigate(R.id.action_appointmentDetailsFragment_to_childListFragment);
                }
                return;
            case 3:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.action_appointmentDetailsFragment_to_cancellationFragment);
                return;
            // Any payload outside 0 to 3, including a negative one, falls through to the client
            // forms screen.
            default:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.action_appointmentDetailsFragment_to_clientFormsFragment);
                return;
        }
    }
}
