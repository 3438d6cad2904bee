/*
 * Observes network results for the appointment itinerary screen and updates it. actionType 0
 * treats the data as an Order and writes its final total into the cost text. Any other value
 * treats the data as a GroupAppointment, stores it on the view model, rebuilds the list of
 * appointment shapes and refreshes the header. In both modes a LOADING state shows a progress
 * dialog under a fixed tag, and every other state hides it.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.lifecycle.Observer;

import com.elterix.android.api.NetworkState;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.GroupAppointment;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.orders.ProgressDialogFragment;

import network.NetworkResult;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppointmentItineraryObserver implements Observer {
	public final AppointmentItineraryFragment fragment;
	/**
	 * Picks the branch in onChanged: 0 for order results, and any other value for group results.
	 */
	public final int actionType;

	public AppointmentItineraryObserver(AppointmentItineraryFragment fragment, int actionType) {
		this.actionType = actionType;
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(Object obj) {
		int actionType = this.actionType;
		AppointmentItineraryFragment appointmentItineraryFragment = this.fragment;
		NetworkResult networkResult = (NetworkResult) obj;
		switch (actionType) {
			case 0:
				// Only a LOADED result has a total to show. Other states leave the text unchanged.
				if (networkResult.state == NetworkState.LOADED) {
					appointmentItineraryFragment.costText.setText(((Order) networkResult.data).getFinalTotal().toString());
				}
				if (networkResult.state == NetworkState.LOADING) {
					// Show and hide use the same tag, so a later non-loading result closes the
					// dialog opened here.
					ProgressDialogFragment.Companion.showDialog(appointmentItineraryFragment.getActivity().getSupportFragmentManager(), "AppointmentItineraryFragment");
					return;
				} else {
					ProgressDialogFragment.Companion.hide("AppointmentItineraryFragment");
					return;
				}
			default:
				AppointmentShape appointmentShape;
				if (networkResult.state == NetworkState.LOADED && networkResult.data != null) {
					appointmentItineraryFragment.viewModel.group = (GroupAppointment) networkResult.data;
					// The list is replaced rather than appended to, so each loaded result rebuilds
					// it from scratch.
					appointmentItineraryFragment.viewModel.appointments = new ArrayList();
					// Example: a group with two appointments, each with one matching treatment,
					// where only the second treatment's ID equals the selected shape's, gives a
					// new shape followed by the selected shape itself.
					for (Appointment appointment : appointmentItineraryFragment.viewModel.group.getAppointments()) {
						if (appointment != null) {
							for (int index = 0; index < appointment.getAppointmentTreatments().size(); index++) {
								AppointmentTreatment appointmentTreatment = (AppointmentTreatment) appointment.getAppointmentTreatments().get(index);
								// Only treatments whose appointment ID equals this appointment's
								// ID become rows, so a treatment recorded under another
								// appointment is skipped.
								if (appointmentTreatment != null && appointmentTreatment.getAppointmentID().longValue() == appointment.getId()) {
									appointmentShape = null;
									// The selected shape is preferred when its treatment has the
									// same ID, so the existing object is kept in the list instead
									// of a new one.
									if (appointmentItineraryFragment.selectedShape.getTreatment() != null && appointmentItineraryFragment.selectedShape.getTreatment().getID() == appointmentTreatment.getID()) {
										appointmentShape = appointmentItineraryFragment.selectedShape;
									}
									// Reuse the matching shape from the selected shape's package, if any
									if (appointmentShape == null && appointmentItineraryFragment.selectedShape.getPackageParent() != null) {
										Iterator<AppointmentShape> it = appointmentItineraryFragment.selectedShape.getPackageParent().getAppointmentShapes().iterator();
										while (true) {
											if (!it.hasNext()) {
												break;
											}
											AppointmentShape next = it.next();
											// The first shape in the package with a matching
											// treatment ID wins, and the remaining shapes are not
											// checked.
											if (next.getTreatment().getID() == appointmentTreatment.getID()) {
												appointmentShape = next;
												break;
											}
										}
									}
									if (appointmentShape != null) {
										appointmentItineraryFragment.viewModel.appointments.add(appointmentShape);
									} else {
										// No existing shape matched, so a new one is built from
										// this appointment and treatment.
										appointmentItineraryFragment.viewModel.appointments.add(new AppointmentShape(appointment, appointmentTreatment));
									}
								}
							}
						}
					}
					// The header is refreshed only after the whole list is built. It is skipped
					// when the result is not LOADED or has no data.
					appointmentItineraryFragment.updateHeader();
				}
				if (networkResult.state == NetworkState.LOADING) {
					ProgressDialogFragment.Companion.showDialog(appointmentItineraryFragment.getActivity().getSupportFragmentManager(), "AppointmentItineraryFragment");
					return;
				} else {
					ProgressDialogFragment.Companion.hide("AppointmentItineraryFragment");
					return;
				}
		}
	}
}
