/*
 * Builds the view for one appointment customer in one of three states: no customer, a customer the
 * current user may not see in detail, or a full card with contact actions and a photo or initials.
 * Clicks go to the caller's CustomerItemListener through NoCustomerClickListener or
 * CustomerItemClickListener. The static builder needs no fragment instance; the fragment itself
 * only adds to its saved state.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

@Instrumented
public class CustomerDrawerItemFragment extends Fragment implements TraceFieldInterface {

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // After the base state is saved, the CUSTOMER_TAG key is written with a null value, so no
        // customer object goes into the bundle.
        outState.putSerializable("CUSTOMER_TAG",null);
    }


    /**
     * Create the View used to present a single customer in the appointment details view.
     * @param inflater LayoutInflater for inflating view.
     * @param container Parent view.
     * @param customer customer to bind the view to.
     * @param listener Listener for click functions.
     * @return Fully configured View.
     */
    public static View createCustomerItemView(LayoutInflater inflater, LinearLayout container, Customer customer, CustomerItemListener listener) {

        // The container is passed only so the root gets matching layout params; with attachToRoot
        // false the caller must add the returned view itself.
        View result = inflater.inflate(R.layout.appointment_details_customer_item,container,false);

        // Get views
        View noCustomerContainer = result.findViewById(R.id.no_customer);
        View customerContainer = result.findViewById(R.id.customer_info);
        TextView noPhotoView = result.findViewById(R.id.noPhoto);
        TextView customerClickView = result.findViewById(R.id.customer_button2);
        TextView customerClickViewIndicator = result.findViewById(R.id.customer2_indicator);
        View callButton = result.findViewById(R.id.action_call);
        View textButton = result.findViewById(R.id.action_sms);
        View emailButton = result.findViewById(R.id.action_email);
        ImageView photoView = result.findViewById(R.id.cust_photo);
        TextView nameView = result.findViewById(R.id.customer_name);
        View editButton = result.findViewById(R.id.edit_customer);

        // Set up the view.
        if (customer == null) {
            noCustomerContainer.setVisibility(View.VISIBLE);
            customerContainer.setVisibility(View.GONE);
            // With no customer, the listener is built without one.
            noCustomerContainer.setOnClickListener(new NoCustomerClickListener(listener));
        } 
        else {
            // Without permission to view customer info, the restricted no-customer layout is
            // reused. It shows the customer's full name with a green check indicator, and the
            // customer is handed to the click listener.
            if (!User.getCurrentUser().isAllowViewCustomerInfo()){
                noCustomerContainer.setVisibility(View.VISIBLE);
                customerContainer.setVisibility(View.GONE);

                customerClickView.setText(customer.getFullName());
                customerClickViewIndicator.setText(R.string.fa_check_circle);
                customerClickViewIndicator.setTextColor(ContextCompat.getColor(container.getContext(), R.color.booker_green));
                noCustomerContainer.setOnClickListener(new NoCustomerClickListener(listener, customer));
            } else {
                customerContainer.setVisibility(View.VISIBLE);
                noCustomerContainer.setVisibility(View.GONE);

                nameView.setText(customer.getFullName());

                // One listener instance serves all six clickable views below.
                CustomerItemClickListener clickListener = new CustomerItemClickListener(customer,container,listener);

                // Each contact action is enabled only when its field is non-null and non-empty;
                // otherwise the button stays visible but disabled.
                callButton.setEnabled( customer.getPreferredPhone() != null && customer.getPreferredPhone().length() > 0 );
                textButton.setEnabled( customer.getMobilePhone() != null && customer.getMobilePhone().length() > 0 );
                emailButton.setEnabled( customer.getEmail() != null && customer.getEmail().length() > 0 );

                callButton.setOnClickListener(clickListener);
                textButton.setOnClickListener(clickListener);
                emailButton.setOnClickListener(clickListener);
                photoView.setOnClickListener(clickListener);
                nameView.setOnClickListener(clickListener);
                editButton.setOnClickListener(clickListener);

                // Picasso loads the photo asynchronously into photoView, and the initials view is
                // hidden at once.
                if (customer.getPhotoUrl() != null && !customer.getPhotoUrl().isEmpty()){
                    Picasso.get()
                            .load(customer.getPhotoUrl())
                            .into(photoView);

                    noPhotoView.setVisibility(View.GONE);
                }
                else{
                    // Initials take the upper-cased first character of each name, with a space for
                    // a missing or empty part. For example, first name "ann" with a null last name
                    // yields "A ", and both missing yield two spaces.
                    String firstName = (customer.getFirstName() != null && customer.getFirstName().length() > 0 ? customer.getFirstName().substring(0,1).toUpperCase() : " ");
                    String lastName = (customer.getLastName() != null && customer.getLastName().length() > 0 ? customer.getLastName().substring(0,1).toUpperCase() : " ");

                    noPhotoView.setText(firstName + lastName);
                }
            }
        }

        // The view is returned unattached in every branch.
        return result;
    }
}
