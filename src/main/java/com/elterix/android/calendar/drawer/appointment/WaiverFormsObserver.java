/*
 * Reacts to each waiver forms network result for the appointment details page. It shows a progress
 * dialog tagged "Appointment_Update" while loading and hides it for any other state. On success it
 * stores the forms on the fragment and in the shared view model. On failure it only redraws the
 * forms area with whatever the fragment already held.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.view.View;

import androidx.lifecycle.Observer;

import network.NetworkResult;

import com.elterix.android.api.NetworkState;
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.orders.ProgressDialogFragment;

public final class WaiverFormsObserver implements Observer {
    public final AppointmentDetailsPageFragment fragment;
    public final AppointmentViewModel viewModel;
    public final View view;

    public WaiverFormsObserver(AppointmentDetailsPageFragment fragment, AppointmentViewModel viewModel, View view) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        NetworkResult networkResult = (NetworkResult) o;
        if (networkResult.state == NetworkState.LOADING) {
            ProgressDialogFragment.Companion.showDialog(this.fragment.getActivity().getSupportFragmentManager(), "Appointment_Update");
        } else {
            ProgressDialogFragment.Companion.hide("Appointment_Update");
        }
        if (networkResult.state == NetworkState.LOADED) {
            this.fragment.waiverForms = ((WaiverFormsResult) networkResult.data).getData();
            this.viewModel.waiverForms.setValue(this.fragment.waiverForms);
            // The flag is true only for a non-null, non-empty list, so a null payload counts as
            // having no forms.
            this.fragment.hasWaiverForms = this.fragment.waiverForms != null && !this.fragment.waiverForms.isEmpty();
            this.fragment.refreshFormsView(this.view);
            return;
        }
        if (networkResult.state == NetworkState.FAILED) {
            // A failure leaves the earlier forms list and flag untouched and only refreshes the
            // view.
            this.fragment.refreshFormsView(this.view);
        }
    }
}
