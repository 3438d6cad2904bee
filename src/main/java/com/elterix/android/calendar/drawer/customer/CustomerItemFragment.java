/*
 * Inflates the customer row shown in appointment details in one of three states. There is an empty
 * slot when there is no customer, a name-only slot when the current user may not view customer
 * info, and full info with call, SMS, email and edit controls otherwise. In the first two states a
 * tap asks the callback to pick or replace the customer. In the full state one
 * CustomerActionListener in contact mode handles every control.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

@Instrumented
public class CustomerItemFragment extends Fragment {
    /**
     * The same string is the bundle key CustomerInfoClickListener uses when passing a customer to
     * the CRM profile.
     */
    static final String CUSTOMER_DATA = "CUSTOMER_TAG";

    /**
     * Returns the row without attaching it. container is used for layout parameters, for the
     * colour's Context and, in the full state, as the listener's source of Context. callback is
     * called when an empty or name-only slot is tapped.
     */
    public static View inflateCustomerItem(LayoutInflater inflater, LinearLayout container, Customer customer, CustomerActionCallbacks callback) {
        View customerItem = inflater.inflate(R.layout.appointment_details_customer_item, container, false);

        View noCustomerView = customerItem.findViewById(R.id.no_customer);
        View customerInfoView = customerItem.findViewById(R.id.customer_info);
        TextView noCustPhotoIndicator = customerItem.findViewById(R.id.noPhoto);
        TextView noCustomerButton = customerItem.findViewById(R.id.customer_button2);
        TextView noCustomerIndicator = customerItem.findViewById(R.id.customer2_indicator);
        View actionCall = customerItem.findViewById(R.id.action_call);
        View actionSMS = customerItem.findViewById(R.id.action_sms);
        View actionEmail = customerItem.findViewById(R.id.action_email);
        ImageView custPhoto = customerItem.findViewById(R.id.cust_photo);
        TextView customerName = customerItem.findViewById(R.id.customer_name);
        View actionEditButton = customerItem.findViewById(R.id.edit_customer);

        if (customer == null) {
            noCustomerView.setVisibility(View.VISIBLE);
            customerInfoView.setVisibility(View.GONE);
            // An empty slot picks a customer.
            noCustomerView.setOnClickListener(v -> callback.onDismissRequested());
        } else {
            // The permission is read from the current user on each call, so the same customer can
            // render differently for different users.
            if (!User.getCurrentUser().isAllowViewCustomerInfo()) {
                noCustomerView.setVisibility(View.VISIBLE);
                customerInfoView.setVisibility(View.GONE);
                noCustomerButton.setText(customer.getFullName());
                // The name-only slot reuses the empty slot's layout, marked with a green check
                // icon.
                noCustomerIndicator.setText(R.string.fa_check_circle);
                noCustomerIndicator.setTextColor(ContextCompat.getColor(container.getContext(), R.color.booker_green));
                // Without customer info the row only lets the customer be replaced.
                noCustomerView.setOnClickListener(v -> callback.onDismissRequested());
            } else {
                customerInfoView.setVisibility(View.VISIBLE);
                noCustomerView.setVisibility(View.GONE);
                customerName.setText(customer.getFullName());

                // One listener serves every control and dispatches on each view's id.
                CustomerActionListener actionListener = new CustomerActionListener(customer, container, callback);

                // Each contact button is enabled only when its value is non-null and non-empty, so
                // an enabled button always has a value for its tel:, sms: or mailto: URI.
                actionCall.setEnabled(customer.getPreferredPhone() != null && customer.getPreferredPhone().length() > 0);
                actionSMS.setEnabled(customer.getMobilePhone() != null && customer.getMobilePhone().length() > 0);
                actionEmail.setEnabled(customer.getEmail() != null && customer.getEmail().length() > 0);

                actionCall.setOnClickListener(actionListener);
                actionSMS.setOnClickListener(actionListener);
                actionEmail.setOnClickListener(actionListener);
                custPhoto.setOnClickListener(actionListener);
                customerName.setOnClickListener(actionListener);
                actionEditButton.setOnClickListener(actionListener);

                if (customer.getPhotoUrl() != null && !customer.getPhotoUrl().isEmpty()) {
                    // Picasso loads the image asynchronously into the view, and the initials
                    // placeholder is hidden.
                    Picasso.get().load(customer.getPhotoUrl()).into(custPhoto);
                    noCustPhotoIndicator.setVisibility(View.GONE);
                } else {
                    // Initials come from the first letter of each name, upper-cased, with a space
                    // standing in for a missing part; for example, first name "ann" with no last
                    // name gives "A ".
                    String noPhotoText =
                            (customer.getFirstName() != null && customer.getFirstName().length() > 0
                                    ? customer.getFirstName().substring(0, 1).toUpperCase() : " ") +
                                    (customer.getLastName() != null && customer.getLastName().length() > 0
                                            ? customer.getLastName().substring(0, 1).toUpperCase() : " ");

                    noCustPhotoIndicator.setText(noPhotoText);
                }
            }
        }

        return customerItem;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(CUSTOMER_DATA, null);
    }
}
