/*
 * Handles edit and dismiss on the primary customer of the appointment details page, mirroring the
 * second-customer callback but with CUSTOMER search mode. Edit always clears isSecondCustomer. It
 * then opens customer info only when a customer exists and either children are not supported or
 * the appointment's status ID is 1. Dismiss blocks status ID 5 with an alert and otherwise opens
 * customer search.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.navigation.fragment.NavHostFragment;

import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.drawer.customer.CustomerActionCallbacks;
import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;
import app.util.FragmentNavigator;

public final class AppointmentCustomerCallback implements CustomerActionCallbacks {

	public final AppointmentViewModel state;
	public final AppointmentDetailsPageFragment fragment;

	public AppointmentCustomerCallback(
			AppointmentDetailsPageFragment fragment,
			AppointmentViewModel appointmentViewModel
	) {
		this.fragment = fragment;
		this.state = appointmentViewModel;

	}

	@Override
	public void onEditRequested () {
		boolean supportsChildren = FragmentNavigator.getDataBlock().isSupportsChildren();
		// The flag is cleared even when no customer is set, so a value left by a second-customer
		// edit does not carry over.
		state.isSecondCustomer = false;
		if (fragment.customer != null) {
			// When children are not supported, the status is not checked. Example: status 3 with
			// children unsupported still navigates.
			if (!supportsChildren) {
				NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_customerInfoFragment);
			} else if (fragment.appointment.getStatusID() == 1) {
				NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_customerInfoFragment);
			} else {
				// When children are supported and the status is not 1, the view model's
				// showCustomerInfo is set to false instead of navigating.
				state.showCustomerInfo = Boolean.FALSE;
			}
		}
	}

	@Override
	public void onDismissRequested() {
		if (fragment.appointment.getStatusID() == 5) {
			AppUtils.showCustomAlert(fragment.getContext(), fragment.getString(R.string.add_customer_permission_error), fragment.getString(R.string.error), null, null, true, null, null);
		} else {
			NavHostFragment.findNavController(fragment).navigate(new AppointmentCustomerSearchArgs(CalendarCustomerSearchHolderFragment.CustomerSearchType.CUSTOMER));
		}
	}
}
