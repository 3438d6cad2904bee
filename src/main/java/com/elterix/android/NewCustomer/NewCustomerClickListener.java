/*
 * Routes every click in the new-customer dialog by an integer action code fixed when
 * NewCustomerSimpleDialogFragment creates the listener. Opening a panel copies the fragment's
 * committed fields into it and slides it in; Done copies the panel's values back, while Cancel
 * only closes it. A list's Done applies the choice to the phone panel, not to the fragment, so it
 * is committed only by the phone panel's Done. Every close clears its showing flag before starting
 * the slide-out, because the animation listener hides views whose flag is false.
 */
package com.elterix.android.NewCustomer;

import android.view.View;

import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.PhoneType;

public final class NewCustomerClickListener implements View.OnClickListener {
    public final NewCustomerSimpleDialogFragment fragment;
    public final int action;

    public NewCustomerClickListener(NewCustomerSimpleDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 and 1 are the form's email and phone fields, 2 the form's cancel, 3 to 8 the
        // list done and cancel pairs, 9 to 12 the panel done and cancel buttons, 13 and 14 list
        // openers; any other value opens the carrier list.
        switch (action) {
            case 0:
                fragment.emailView.setShouldReceiveEmails(fragment.receiveEmails);
                fragment.emailView.setEmailAddress(fragment.customerView.getEmail());
                // Set before the animation starts, so the slide-in start keeps the panel visible
                // and its end hides the form.
                fragment.showingEmailView = true;
                fragment.emailView.setVisibility(View.VISIBLE);
                fragment.emailView.startAnimation(fragment.slideInAnimation);
                break;
            case 1:
                fragment.phoneView.setSMSChecked(fragment.receiveSMS);
                fragment.phoneView.setPhoneType(fragment.phoneType);
                fragment.phoneView.setCountry(fragment.country);
                fragment.phoneView.setPhoneMobileCarrier(fragment.carrier);
                fragment.phoneView.setPhoneNumber(fragment.customerView.getPhone());
                fragment.showingPhoneView = true;
                fragment.phoneView.setVisibility(View.VISIBLE);
                fragment.phoneView.startAnimation(fragment.slideInAnimation);
                break;
            case 2:
                fragment.getDialog().dismiss();
                break;
            case 3:
                // Maps the selected name back to a Country for the phone panel; the fragment's own
                // country changes only on phone Done (action 11).
                Country country = Country.findCountryByName(fragment.listView.getSelectedItem());
                fragment.phoneView.setCountry(country);
                fragment.showingListView = false;
                fragment.showingCountryList = false;
                fragment.listView.startAnimation(fragment.slideOutAnimation);
                break;
            case 4:
                fragment.showingListView = false;
                fragment.showingCountryList = false;
                fragment.listView.startAnimation(fragment.slideOutAnimation);
                break;
            case 5:
                // showingMobileList is the flag for the phone type list.
                PhoneType phoneType = PhoneType.findPhoneTypeByName(fragment.listView.getSelectedItem());
                fragment.phoneView.setPhoneType(phoneType);
                fragment.showingListView = false;
                fragment.showingMobileList = false;
                fragment.listView.startAnimation(fragment.slideOutAnimation);
                break;
            case 6:
                fragment.showingListView = false;
                fragment.showingMobileList = false;
                fragment.listView.startAnimation(fragment.slideOutAnimation);
                break;
            case 7:
                MobileCarrier carrier = MobileCarrier.findMobileCarrierByName(fragment.listView.getSelectedItem());
                fragment.phoneView.setPhoneMobileCarrier(carrier);
                fragment.showingListView = false;
                fragment.showingCarrierList = false;
                fragment.listView.startAnimation(fragment.slideOutAnimation);
                break;
            case 8:
                fragment.showingListView = false;
                fragment.showingCarrierList = false;
                fragment.listView.startAnimation(fragment.slideOutAnimation);
                break;
            case 9:
                // Done commits the consent and address to the fragment and form; Cancel (10) drops
                // the panel's edits, and the next opening re-seeds the panel from the fragment.
                fragment.receiveEmails = fragment.emailView.shouldReceiveEmails();
                fragment.customerView.setEmail(fragment.emailView.getEmailAddress());
                fragment.showingEmailView = false;
                fragment.emailView.startAnimation(fragment.slideOutAnimation);
                break;
            case 10:
                fragment.showingEmailView = false;
                fragment.emailView.startAnimation(fragment.slideOutAnimation);
                break;
            case 11:
                // Commits every phone panel value, including list choices made through actions 3,
                // 5 and 7, to the fragment fields that CreateCustomerClickListener reads.
                fragment.receiveSMS = fragment.phoneView.isSMSChecked();
                fragment.country = fragment.phoneView.getCountry();
                fragment.carrier = fragment.phoneView.getPhoneCarrier();
                fragment.phoneType = fragment.phoneView.getPhoneType();
                fragment.customerView.setPhone(fragment.phoneView.getPhoneNumber());
                fragment.showingPhoneView = false;
                fragment.phoneView.startAnimation(fragment.slideOutAnimation);
                break;
            case 12:
                fragment.showingPhoneView = false;
                fragment.phoneView.startAnimation(fragment.slideOutAnimation);
                break;
            case 13:
                fragment.showCountryList();
                break;
            case 14:
                fragment.showPhoneTypeList();
                break;
            default:
                fragment.showCarrierList();
        }
    }
}
