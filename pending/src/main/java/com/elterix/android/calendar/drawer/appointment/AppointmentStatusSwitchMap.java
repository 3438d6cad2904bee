/*
 * Builds, once at class initialisation, a lookup table that turns an appointment status into a
 * case number from 1 to 7 so that a switch can branch on it. Statuses that are not listed keep the
 * value 0.
 */
package com.elterix.android.calendar.drawer.appointment;

import com.elterix.android.api.BookerApi;

// Maps appointment status ordinals to the case labels of a switch over the status
public abstract class AppointmentStatusSwitchMap {
	/**
	 * The array is sized by the enum's value count at run time, so every ordinal is a valid index,
	 * and all entries start at 0.
	 */
	public static final int[] $SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus = new int[BookerApi.AppointmentStatus.values().length];

	static {
		// Each assignment is wrapped on its own, so a status constant that is missing from the
		// enum at run time (NoSuchFieldError) is skipped and the remaining entries are still
		// filled in.
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.CHECK_IN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.CHECK_IN_IN_SERVICE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.REVERT_CHECK_IN.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.CONFIRM.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.UNCONFIRM.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.NO_SHOW.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$booker$android$api$BookerApi$AppointmentStatus[BookerApi.AppointmentStatus.REVERT_NO_SHOW.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
	}
}
