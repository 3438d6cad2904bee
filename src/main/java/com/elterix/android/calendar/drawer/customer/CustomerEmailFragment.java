/*
 * Shows an email editor for the appointment's first or second customer and saves changes through a
 * view model. onCreateView builds the editor. onViewCreated then gets the view model, uses the
 * appointment view model's editingCustomer2 flag to choose the customer, fills in the stored
 * address and email consent, and wires the header's Done action. Done sends an edited copy to
 * updateCustomer and leaves the appointment's own customer object as it was.
 */
package com.elterix.android.calendar.drawer.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.dialogs.MessageProgressDialogFragment;

import com.elterix.android.attribution.ObserverDispatcher;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.JsonToBooker;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerDrawerEmailEditView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

@SuppressWarnings("RedundantSuppression")
@Instrumented
public class CustomerEmailFragment extends CalendarBaseFragment {
    public final static int REQUEST_NONE = 0;
    public int headerColor;

    public CustomerContactViewModel viewModel;
    public BookerDrawerEmailEditView emailView;
    public boolean isCustomer2;
    public Customer customer;
    @Nullable
    public MessageProgressDialogFragment backCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Sets up back navigation through ExtKt before any view exists.
        ExtKt.setDefaultBackNavigation(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here so that onViewCreated can paint the shown header white.
        headerColor = getResources().getColor(R.color.white);
        emailView = new BookerDrawerEmailEditView(getActivity());
        return emailView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to this fragment and built by CustomerPhoneViewModelFactory,
        // whose cachedViewModel CustomerInfoClickListener clears before navigating here.
        viewModel = new ViewModelProvider(this, new CustomerPhoneViewModelFactory()).get(CustomerContactViewModel.class);

        isCustomer2 = getAppointmentViewModel().editingCustomer2;
        AppointmentShape appointment = getAppointmentViewModel().appointmentShape;

        if (isCustomer2) {
            // Both customers come from the appointment shape; the editingCustomer2 flag read above
            // decides which one is edited.
            customer = appointment.getCustomer2Updatable();
        } else {
            customer = appointment.getCustomerUpdatable();
        }

        viewModel.getNetworkStateLiveData().observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 2));

        if (emailView != null) {
            emailView.showHeader();
            emailView.getHeader().setColor(headerColor);
            // Done sends a copy of the customer with the entered address and email choice.
            emailView.setHeaderDoneClick(v -> {
                if (customer == null) {
                    return;
                }
                // A Gson round trip makes an independent copy, so the email and consent set below
                // change only what is sent, not the appointment's customer. Custom field values
                // are cleared on the copy before the update.
                Customer updated = JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(customer), Customer.class);
                updated.setEmail(emailView.getEmailAddress());
                updated.setAllowReceiveEmails(emailView.shouldReceiveEmails());
                updated.setCustomerFieldValues(null);
                viewModel.updateCustomer(updated);
            });

            if (customer != null) {
                emailView.setEmailAddress(customer.getEmail());
                // Kept apart from the editable address so the view holds the stored value
                // alongside the user's entry.
                emailView.setOriginalEmailAddress(customer.getEmail());
                emailView.setShouldReceiveEmails(customer.isAllowReceiveEmails());
            }
        }

        if (!viewModel.isRestored()) {
            return;
        }

        emailView.setEmailAddress(null);
        viewModel.getClass();
        emailView.setShouldReceiveEmails(false);
        viewModel.getClass();
        emailView.setOriginalEmailAddress(null);
        viewModel.getClass();
        throw null;
    }
}
