/*
 * Routes clicks on the customer info screen by an action index fixed at construction. Index 0
 * opens the CRM profile for the fragment's customer, 1 opens customer search for the first or
 * second customer, 2 opens the email editor, and any other value opens the phone editor. The email
 * and phone routes reset CustomerPhoneViewModelFactory.cachedViewModel first.
 */
package com.elterix.android.calendar.drawer.customer;

import androidx.navigation.fragment.NavHostFragment;

import android.os.Bundle;
import android.view.View;

import app.util.FragmentNavigator;

import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment;
import com.elterix.android.customer.CrmChildPresenterImpl;
import com.elterix.bookerandroid.R;

public final class CustomerInfoClickListener implements View.OnClickListener {
    public final CustomerInfoFragment fragment;
    public final int actionIndex;

    public CustomerInfoClickListener(CustomerInfoFragment fragment, int actionIndex) { this.actionIndex = actionIndex; this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        switch (actionIndex) {
            case 0:
                // With no customer there is no profile to open, so the click is ignored.
                if (fragment.customer != null) {
                    var bundle = new Bundle();

                    // "CUSTOMER_TAG" is the same string as CustomerItemFragment.CUSTOMER_DATA.
                    bundle.putParcelable("CUSTOMER_TAG", fragment.customer);
                    var crmChildPresenterImpl = new CrmChildPresenterImpl();
                    crmChildPresenterImpl.setArguments(bundle);

                    // Uses a fragment replacement under its own tag rather than the navigation
                    // graph used by the other branches.
                    FragmentNavigator.replaceFragment(crmChildPresenterImpl, "CUSTOMERPROFILE_TAG");
                }
                break;

            case 1:
                // The search type follows which customer this info screen is showing.
                if (fragment.isCustomer2()) {
                    NavHostFragment.findNavController(fragment).navigate(new CustomerInfoToSearchDirections(CalendarCustomerSearchHolderFragment.CustomerSearchType.CUSTOMER2));
                } else {
                    NavHostFragment.findNavController(fragment).navigate(new CustomerInfoToSearchDirections(CalendarCustomerSearchHolderFragment.CustomerSearchType.CUSTOMER));
                }
                break;

            case 2:
                // Clear the factory's cached view model before navigating
                CustomerPhoneViewModelFactory.cachedViewModel = null;
                NavHostFragment.findNavController(fragment).navigate(R.id.action_customerInfoFragment_to_customerEmailFragment);
                break;

            default:
                CustomerPhoneViewModelFactory.cachedViewModel = null;
                NavHostFragment.findNavController(fragment).navigate(R.id.action_customerInfoFragment_to_customerPhoneFragment);
                break;
        }
    }
}
