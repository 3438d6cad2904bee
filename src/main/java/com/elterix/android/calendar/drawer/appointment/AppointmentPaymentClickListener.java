/*
 * Handles the payment action on the appointment details page. When the pending-payment check flag
 * is on and the loaded order shows a payment in progress on the web, it shows an alert whose two
 * buttons are handled by PendingPaymentDialogClickListener. In every other case it opens orders
 * for the appointment ID.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.view.View;

import com.elterix.android.abtest.FeatureFlag;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.OrderExtensionsKt;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;
import app.util.FragmentNavigator;
import network.NetworkResult;

public final class AppointmentPaymentClickListener implements View.OnClickListener {
	public final long appointmentId;
	public final AppointmentDetailsPageFragment fragment;

	public AppointmentPaymentClickListener(AppointmentDetailsPageFragment fragment, long appointmentId) {
		this.fragment = fragment;
		this.appointmentId = appointmentId;
	}
	@Override
	public final void onClick(View view) {
		AppointmentDetailsPageFragment fragment = this.fragment;
		// Reads the latest order result from the view model. orderResult must already hold a
		// value, but its data may be null.
		Order order = (Order) ((NetworkResult) fragment.getAppointmentViewModel().orderResult.getValue()).data;
		// A null order, or a disabled flag, skips the alert and goes straight to orders.
		if (FeatureFlag.POS_CHECK_PENDING_PAYMENTS.isFeatureEnabled() && order != null && OrderExtensionsKt.isPaymentInProgressOnWeb(order)) {
			AppUtils.showCustomAlert(fragment.getContext(), fragment.getString(R.string.resume_order_completion_on_web), fragment.getString(R.string.system_has_detected_payment_added), fragment.getString(R.string.go_to_booker_website), fragment.getString(R.string.close), false, new PendingPaymentDialogClickListener(this, 0), new PendingPaymentDialogClickListener(this, 1));
		} else {
			FragmentNavigator.showOrders(this.appointmentId);
		}
	}
}
