/*
 * Navigation directions from the appointment details page to customer search, carrying a required
 * search type. The primary-customer callback passes CUSTOMER and the second-customer callback
 * passes CUSTOMER2. The value is stored in a map under "searchType", and getArguments copies it
 * into a Bundle. equals and hashCode look only at that value, so two directions with the same type
 * are equal.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class AppointmentCustomerSearchArgs implements NavDirections {
	/**
	 * This public map holds the only argument. The constructor fills it, and the getter and
	 * getArguments read it back.
	 */
	public final HashMap values = new HashMap();

	/**
	 * Null is rejected here, so the destination always receives a search type unless the map is
	 * changed afterwards.
	 */
	public AppointmentCustomerSearchArgs(CalendarCustomerSearchHolderFragment.CustomerSearchType customerSearchType) {
		if (customerSearchType == null) {
			throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
		}
		this.values.put("searchType", customerSearchType);
	}

	public CalendarCustomerSearchHolderFragment.CustomerSearchType getSearchType() {
		return (CalendarCustomerSearchHolderFragment.CustomerSearchType) this.values.get("searchType");
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		AppointmentCustomerSearchArgs appointmentCustomerSearchArgs = (AppointmentCustomerSearchArgs) object;
		// Key presence is compared first, so an instance whose map lost the key never equals one
		// that still has it, even when both getters return null.
		if (this.values.containsKey("searchType") != appointmentCustomerSearchArgs.values.containsKey("searchType")) {
			return false;
		}
		return getSearchType() == null ? appointmentCustomerSearchArgs.getSearchType() == null : getSearchType().equals(appointmentCustomerSearchArgs.getSearchType());
	}

	@Override
	public int getActionId() {
		return R.id.action_appointmentDetailsFragment_to_calendarCustomerSearchFragment;
	}

	@Override
	public Bundle getArguments() {
		Bundle bundle = new Bundle();
		if (this.values.containsKey("searchType")) {
			CalendarCustomerSearchHolderFragment.CustomerSearchType customerSearchType = (CalendarCustomerSearchHolderFragment.CustomerSearchType) this.values.get("searchType");
			// The check is on the declared class. If the class is Parcelable, the value is stored
			// that way, and a null value is also stored with putParcelable.
			if (Parcelable.class.isAssignableFrom(CalendarCustomerSearchHolderFragment.CustomerSearchType.class) || customerSearchType == null) {
				bundle.putParcelable("searchType", (Parcelable) Parcelable.class.cast(customerSearchType));
			} else if (Serializable.class.isAssignableFrom(CalendarCustomerSearchHolderFragment.CustomerSearchType.class)) {
				// An enum type, being Serializable, lands here unless it also implements
				// Parcelable.
				bundle.putSerializable("searchType", (Serializable) Serializable.class.cast(customerSearchType));
			} else {
				// This is reached only when the type is neither Parcelable nor Serializable. The
				// exception is thrown at the point the arguments are requested.
				throw new UnsupportedOperationException(CalendarCustomerSearchHolderFragment.CustomerSearchType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		return bundle;
	}

	@Override
	public int hashCode() {
		// This has the same form as the add-hold hash but uses this class's own constant. Example:
		// a type whose hash is 1 gives (1 + 31) * 31 = 992, plus the constant.
		return (((getSearchType() != null ? getSearchType().hashCode() : 0) + 31) * 31) + 2131361871;
	}

	@Override
	public String toString() {
		// The debug text shows the action id and the search type, which are the same values
		// getActionId and getArguments provide.
		return "ActionAppointmentDetailsFragmentToCalendarCustomerSearchFragment(actionId=" + getActionId() + "){searchType=" + getSearchType() + "}";
	}
}
