/*
 * Reacts to edit and dismiss actions on the second customer shown on the appointment details page.
 * Edit opens customer info with isSecondCustomer set, but only when a second customer exists.
 * Dismiss opens customer search in CUSTOMER2 mode, except when the appointment's status ID is 5,
 * where an add-customer permission alert is shown instead.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.navigation.fragment.NavHostFragment;

import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.drawer.customer.CustomerActionCallbacks;
import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;

public final class AppointmentCustomer2Callback implements CustomerActionCallbacks {

	public final AppointmentViewModel state;
	public final AppointmentDetailsPageFragment fragment;

	public AppointmentCustomer2Callback(
			AppointmentDetailsPageFragment fragment,
			AppointmentViewModel state
	) {
		this.fragment = fragment;
		this.state = state;
	}

	@Override
	public void onEditRequested() {
		// With no second customer, edit does nothing and the flag is left as it was.
		if(fragment.customer2 != null){
			// The flag is set before navigating, so it is already in place when the customer info
			// screen opens.
			state.isSecondCustomer = true;
			NavHostFragment.findNavController(fragment).navigate(R.id.action_appointmentDetailsFragment_to_customerInfoFragment);
		}
	}

	@Override
	public void onDismissRequested() {
		if (fragment.appointment.getStatusID() == 5) {
			AppUtils.showCustomAlert(fragment.getContext(), fragment.getString(R.string.add_customer_permission_error), fragment.getString(R.string.error), null, null, true, null, null);
		} else {
			// The search type tells the shared search screen that this request comes from the
			// second customer.
			NavHostFragment.findNavController(fragment).navigate(new AppointmentCustomerSearchArgs(CalendarCustomerSearchHolderFragment.CustomerSearchType.CUSTOMER2));
		}
	}
}
