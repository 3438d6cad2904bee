/*
 * Handles clicks on the two staff-picking actions of the appointment details page. actionType 0
 * opens staff details with isOtherStaff cleared, if the user may create appointments. Any other
 * value opens staff details with isOtherStaff set, if the user may view all schedules, and shows
 * an alert otherwise. Both paths ignore the click when the view is disabled or no appointment
 * treatment is set, and both show an error alert when the treatment has no service.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.navigation.fragment.NavHostFragment;

import android.view.View;

import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;
import app.util.FragmentNavigator;

public final class AppointmentActionClickListener implements View.OnClickListener {
	/**
	 * Picks the branch in onClick: 0 for the first action, and any other value for the other-staff
	 * action.
	 */
	public final int actionType;
	public final AppointmentViewModel state;
	public final View view;
	public final AppointmentDetailsPageFragment fragment;

	public AppointmentActionClickListener(AppointmentDetailsPageFragment fragment, View view, AppointmentViewModel state, int actionType) {
		this.actionType = actionType;
		this.fragment = fragment;
		this.view = view;
		this.state = state;
	}
	@Override
	public final void onClick(View clickedView) {
		int actionType = this.actionType;
		AppointmentViewModel appointmentViewModel = this.state;
		View targetView = this.view;
		AppointmentDetailsPageFragment fragment = this.fragment;
		switch (actionType) {
			case 0:
				if (targetView.isEnabled()) {
					AppointmentTreatment appointmentTreatment = fragment.appointmentTreatment;
					// With no treatment there is nothing to assign staff to, so the click is
					// ignored without any alert.
					if (appointmentTreatment == null) {
						return;
					}
					if (appointmentTreatment.getTreatment() != null) {
						// When the user lacks create permission, this branch does nothing and
						// shows no alert, unlike the other-staff branch.
						if (FragmentNavigator.getDataBlock().getUser().isAllowCreateAppointment()) {
							// The flag is written on the shared view model before navigating, so
							// it is already set when the destination opens.
							appointmentViewModel.isOtherStaff = false;
							NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_staffDetailsFragment);
						}
					} else {
						AppUtils.showCustomAlert(fragment.getContext(), fragment.getString(R.string.no_service_scelected_error), fragment.getString(R.string.error_title), null, null, true, null, null);
					}
				}
				return;
			default:
				if (targetView.isEnabled()) {
					AppointmentTreatment selectedTreatment = fragment.appointmentTreatment;
					if (selectedTreatment == null) {
						return;
					}
					if (selectedTreatment.getTreatment() != null) {
						if (FragmentNavigator.getDataBlock().getUser().isAllowViewAllSchedules()) {
							// The mode is set to true here, so the staff screen opened from this
							// branch differs from the case 0 screen only by this flag.
							appointmentViewModel.isOtherStaff = true;
							NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_staffDetailsFragment);
						} else {
							AppUtils.showCustomAlert(fragment.getContext(), fragment.getString(R.string.do_not_allow_other_staff_error), fragment.getString(R.string.error_title), null, null, true, null, null);
						}
					} else {
						AppUtils.showCustomAlert(fragment.getContext(), fragment.getString(R.string.no_service_scelected_error), fragment.getString(R.string.error_title), null, null, true, null, null);
					}
				}
				return;
		}
	}
}
