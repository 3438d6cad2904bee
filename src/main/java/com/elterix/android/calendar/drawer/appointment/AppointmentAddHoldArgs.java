/*
 * Navigation directions from the appointment details page to the add-hold screen, carrying one
 * required payment type. The value is stored in a map under "paymentType". getArguments packs it
 * into a Bundle as a Parcelable or a Serializable, depending on the declared type. equals,
 * hashCode and toString are built from that same value, so two instances with equal payment types
 * compare equal.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentPaymentType;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class AppointmentAddHoldArgs implements NavDirections {
	/**
	 * The constructor always puts the key, so the containsKey checks below can differ only when
	 * this public map is changed from outside.
	 */
	public final HashMap values = new HashMap();

	/**
	 * Null is rejected up front, so every new instance starts with a payment type.
	 */
	public AppointmentAddHoldArgs(AppointmentPaymentType appointmentPaymentType) {
		if (appointmentPaymentType == null) {
			throw new IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.");
		}
		this.values.put("paymentType", appointmentPaymentType);
	}

	public AppointmentPaymentType getPaymentType() {
		return (AppointmentPaymentType) this.values.get("paymentType");
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		AppointmentAddHoldArgs appointmentAddHoldArgs = (AppointmentAddHoldArgs) object;
		if (this.values.containsKey("paymentType") != appointmentAddHoldArgs.values.containsKey("paymentType")) {
			return false;
		}
		return getPaymentType() == null ? appointmentAddHoldArgs.getPaymentType() == null : getPaymentType().equals(appointmentAddHoldArgs.getPaymentType());
	}

	@Override
	public int getActionId() {
		return R.id.action_appointmentDetailsFragment_to_appointmentAddHold;
	}

	@Override
	public Bundle getArguments() {
		Bundle bundle = new Bundle();
		if (this.values.containsKey("paymentType")) {
			AppointmentPaymentType appointmentPaymentType = (AppointmentPaymentType) this.values.get("paymentType");
			// The check is on the declared class, not on the value. A null value also goes through
			// putParcelable, because casting null succeeds for any type.
			if (Parcelable.class.isAssignableFrom(AppointmentPaymentType.class) || appointmentPaymentType == null) {
				bundle.putParcelable("paymentType", (Parcelable) Parcelable.class.cast(appointmentPaymentType));
			} else if (Serializable.class.isAssignableFrom(AppointmentPaymentType.class)) {
				bundle.putSerializable("paymentType", (Serializable) Serializable.class.cast(appointmentPaymentType));
			} else {
				throw new UnsupportedOperationException(AppointmentPaymentType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		return bundle;
	}

	@Override
	public int hashCode() {
		// Example: a null payment type gives (0 + 31) * 31 = 961, plus the fixed constant. A type
		// whose hash is h gives (h + 31) * 31 plus the same constant.
		return (((getPaymentType() != null ? getPaymentType().hashCode() : 0) + 31) * 31) + 2131361867;
	}

	@Override
	public String toString() {
		return "ActionAppointmentDetailsFragmentToAppointmentAddHold(actionId=" + getActionId() + "){paymentType=" + getPaymentType() + "}";
	}
}
