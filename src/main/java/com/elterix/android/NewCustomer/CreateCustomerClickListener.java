/*
 * Handles the dialog's create button. It shows a progress dialog that an outside touch does not
 * close, builds a customer from the form's text and the fragment's committed phone, consent and
 * country fields, and submits it through BookerApi.createCustomer. This listener and the progress
 * dialog go to CreateCustomerCallback, from which CustomerCreatedRunnable later reads the fragment
 * and the dialog.
 */
package com.elterix.android.NewCustomer;

import android.app.ProgressDialog;
import android.view.View;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.Customer;
import com.elterix.bookerandroid.R;

public final class CreateCustomerClickListener implements View.OnClickListener
{
    public final NewCustomerSimpleDialogFragment fragment;

    public CreateCustomerClickListener(NewCustomerSimpleDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
        dialog.setTitle(fragment.getString(R.string.Booker_New_Customer_ProgressTitle));
        dialog.setMessage(fragment.getString(R.string.Booker_New_Customer_ProgressSummary));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Customer.CustomerBuilder builder = new Customer.CustomerBuilder(
                fragment.customerView.getFirstName(),
                fragment.customerView.getLastName());

        // Email and its consent are set only for a non-empty address; an empty string is skipped
        // just like null.
        if (fragment.customerView.getEmail() != null && !fragment.customerView.getEmail().equalsIgnoreCase("")) {
            builder.email(fragment.customerView.getEmail());
            builder.setAllowReceiveEmail(fragment.receiveEmails);
        }
        if (fragment.customerView.getPhone() != null && !fragment.customerView.getPhone().equalsIgnoreCase("")) {

            // The number is filed by the phone type's name, compared case-insensitively; a name
            // other than work, home or mobile drops the phone entirely, and only mobile carries
            // SMS consent.
            if (fragment.phoneType.name.equalsIgnoreCase("work")) {
                builder.workPhone(fragment.customerView.getPhone(), null);
            } else if (fragment.phoneType.name.equalsIgnoreCase("home")) {
                builder.homePhone(fragment.customerView.getPhone());
            } else if (fragment.phoneType.name.equalsIgnoreCase("mobile")) {
                // With no carrier selected, the mobile number is sent without a carrier ID.
                if (fragment.carrier != null)
                    builder.mobilePhone(fragment.customerView.getPhone(), fragment.carrier.iD);
                else
                    builder.mobilePhone(fragment.customerView.getPhone());
                builder.setAllowReceiveSMS(fragment.receiveSMS);
            }
        }
        Country country = fragment.country;
        if (country != null)
            builder.countryID(country.iD);

        BookerApi.createCustomer(null, builder.build(), new CreateCustomerCallback(this, dialog));
    }
}
