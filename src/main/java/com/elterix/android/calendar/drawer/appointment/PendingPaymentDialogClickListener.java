/*
 * Handles the two buttons of the pending-payment alert. actionType 0 dismisses the alert and opens
 * admin login, and any other value dismisses it and triggers a back press on the details page's
 * activity.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

public final class PendingPaymentDialogClickListener implements DialogInterface.OnClickListener {
	public final int actionType;
	public final AppointmentPaymentClickListener owner;

	public PendingPaymentDialogClickListener(AppointmentPaymentClickListener owner, int actionType) {
		this.actionType = actionType;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (actionType) {
			case 0:
				dialogInterface.dismiss();
				Fragment fragment = owner.fragment;
				// Login is skipped when the fragment has no activity, because the login call needs
				// one.
				if (fragment.getActivity() != null) {
					AppUtils.openAdminLogin(fragment.getActivity());
				}
				return;
			default:
				dialogInterface.dismiss();
				// requireActivity throws if the fragment is detached, whereas the other branch
				// checks for an activity first.
				owner.fragment.requireActivity().onBackPressed();
				return;
		}
	}
}
