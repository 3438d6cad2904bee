/*
 * Hosts the new-customer dialog: a customer form plus email, phone and selection-list panels that
 * slide over it, sharing state through public fields that the listener classes read and write.
 * onCreate sets or restores the phone type, carrier, country, consent flags and which panel is
 * showing. onCreateView inflates the layout, wires each header and field to a
 * NewCustomerClickListener action code, and reshows the saved panel. The showing flags drive
 * NewCustomerAnimationListener, so they must be set before a slide starts, and onSaveInstanceState
 * writes the same keys that onCreate reads back.
 */
package com.elterix.android.NewCustomer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.DialogFragment;

import com.elterix.android.api.Responses.GetLocationSettingsResult;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.LocationSettings;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.PhoneType;
import com.elterix.android.views.BookerCustomerEditView;
import com.elterix.android.views.BookerEmailEditView;
import com.elterix.android.views.BookerPhoneEditView;
import com.elterix.android.views.BookerSelectListView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class NewCustomerSimpleDialogFragment extends DialogFragment implements TraceFieldInterface {

    /**
     * The main form; its email and phone text are the values CreateCustomerClickListener sends,
     * while the panels edit copies of them.
     */
    public BookerCustomerEditView customerView;
    public BookerEmailEditView emailView;
    public BookerPhoneEditView phoneView;
    /**
     * One list panel reused for country, phone type and carrier selection; the show*List methods
     * re-point its items and header listeners each time.
     */
    public BookerSelectListView listView;
    /**
     * Shared by every panel; each animation has one NewCustomerAnimationListener, attached in
     * onCreateView, which shows or hides views by the showing flags.
     */
    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    /**
     * Which panel is open; saved across recreation and read at animation start and end to decide
     * which views stay visible.
     */
    public boolean showingEmailView;
    public boolean showingPhoneView;
    public boolean showingListView;
    /**
     * Which list the list panel holds; showingMobileList stands for the phone type list opened by
     * showPhoneTypeList.
     */
    public boolean showingCountryList;
    public boolean showingMobileList;
    public boolean showingCarrierList;
    public boolean receiveEmails = true;
    public boolean receiveSMS = true;
    /**
     * Committed phone settings; the phone panel edits its own copy, and only its Done (action 11)
     * writes back here.
     */
    public PhoneType phoneType;
    public Country country;
    public MobileCarrier carrier;
    public CustomerCallback callback;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("NewCustomerSimpleDialogFragment");
        // Tries enterMethod once. If it throws NoSuchFieldError the loop exits and the method
        // runs untraced.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "NewCustomerSimpleDialogFragment#onCreate", null);
                break;
            } catch (NoSuchFieldError e) {
                // continue without tracing
                break;
            }
        }
        super.onCreate(savedInstanceState);

        // default values
        phoneType = PhoneType.mobilePhoneType;
        // The phone type starts as mobile, so CreateCustomerClickListener sends the number as a
        // mobile phone unless another type is committed; the carrier starts as whatever
        // findMobileCarrierByID returns for -1.
        carrier = MobileCarrier.findMobileCarrierByID(-1L);

        // if activity is recreated it will insert the values
        if (savedInstanceState != null) {
            // The global location settings are put back from the value onSaveInstanceState stored
            // under the same key.
            LocationSettings.setSettings((GetLocationSettingsResult) savedInstanceState.getSerializable("LocationSettings"));
            phoneType = (PhoneType) savedInstanceState.getSerializable("PhoneType");
            carrier = (MobileCarrier) savedInstanceState.getSerializable("PhoneCarrier");
            country = (Country) savedInstanceState.getSerializable("PhoneCountry");
            // Missing keys fall back to false, so consent restored from a bundle without them ends
            // unchecked instead of the field's true default.
            receiveEmails = savedInstanceState.getBoolean("ReceiveEmails", false);
            receiveSMS = savedInstanceState.getBoolean("ReceiveSMS", false);
            showingEmailView = savedInstanceState.getBoolean("ShowingEmailView", false);
            showingPhoneView = savedInstanceState.getBoolean("ShowingPhoneView", false);
            showingListView = savedInstanceState.getBoolean("ShowingListView", false);
            showingCountryList = savedInstanceState.getBoolean("ShowingCountryList", false);
            showingMobileList = savedInstanceState.getBoolean("ShowingMobileList", false);
            showingCarrierList = savedInstanceState.getBoolean("ShowingCarrierList", false);
        } else {
            // default the country to the country of the location's address
            country = Country.findCountryByID(LocationSettings.getSettings().getAddress().getCountry().iD);
        }
        TraceMachine.exitMethod();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same single attempt at tracing as in onCreate; a NoSuchFieldError skips it.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "NewCustomerSimpleDialogFragment#onCreateView", null);
                break;
            } catch (NoSuchFieldError e) {
                // continue without tracing
                break;
            }
        }
        // Remove the dialog's title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes this dialog, unlike the progress dialog shown by
        // CreateCustomerClickListener.
        getDialog().setCanceledOnTouchOutside(true);

        // Inflate the layout to use as dialog or embedded fragment
        View layout = inflater.inflate(R.layout.new_customer_dialog, container, false);

        // create the animations
        slideInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_right_to_center);
        // Both animations are loaded on each view creation and shared by all panels, so what
        // happens at their start and end depends only on the flags, not on which view runs them.
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_center_to_right);

        // get the views to be able to modify visibility
        customerView = (BookerCustomerEditView) layout.findViewById(R.id.new_customer_dialog_customer);
        emailView = (BookerEmailEditView) layout.findViewById(R.id.new_customer_dialog_email);
        phoneView = (BookerPhoneEditView) layout.findViewById(R.id.new_customer_dialog_phone);
        listView = (BookerSelectListView) layout.findViewById(R.id.new_customer_dialog_list);

        // show the headers
        customerView.showHeader();
        emailView.showHeader();
        phoneView.showHeader();
        listView.showHeader();

        // hook up the animation listeners
        slideOutAnimation.setAnimationListener(new NewCustomerAnimationListener(this, 0));
        // On closing a panel the form is shown at the start and closed panels are hidden at the
        // end; on opening, flagged panels are shown at the start and the form is hidden at the
        // end.
        slideInAnimation.setAnimationListener(new NewCustomerAnimationListener(this, 1));

        // hook up the updater listeners
        emailView.setHeaderDoneClick(new NewCustomerClickListener(this, 9));
        // Codes 9 to 15 select the email, phone and list-opening branches of
        // NewCustomerClickListener; 15 falls to its default branch, which opens the carrier list.
        emailView.setHeaderCancelClick(new NewCustomerClickListener(this, 10));
        phoneView.setHeaderDoneClick(new NewCustomerClickListener(this, 11));
        phoneView.setHeaderCancelClick(new NewCustomerClickListener(this, 12));
        phoneView.setCountryClick(new NewCustomerClickListener(this, 13));
        phoneView.setPhoneTypeClick(new NewCustomerClickListener(this, 14));
        phoneView.setPhoneCarrierClick(new NewCustomerClickListener(this, 15));

        // handle proper showing
        customerView.setEmailClick(new NewCustomerClickListener(this, 0));
        // Codes 0 and 1 open the email and phone panels seeded from fragment state; code 2
        // dismisses the dialog.
        customerView.setPhoneClick(new NewCustomerClickListener(this, 1));
        customerView.setButtonClick(new CreateCustomerClickListener(this));
        customerView.setHeaderCancelClick(new NewCustomerClickListener(this, 2));

        // Restores at most one panel: email first, then phone, else the form. A list is reshown
        // only over the phone panel, with country taking priority over carrier, and carrier over
        // phone type.
        if (showingEmailView) {
            emailView.setVisibility(View.VISIBLE);
        } else if (showingPhoneView) {
            phoneView.setVisibility(View.VISIBLE);
            if (showingListView) {
                if (showingCountryList)
                    showCountryList();
                else if (showingCarrierList)
                    showCarrierList();
                else if (showingMobileList)
                    showPhoneTypeList();
            }
        } else {
            customerView.setVisibility(View.VISIBLE);
        }

        // make sure the country is set
        phoneView.setCountry(country);

        customerView.requestFocus();

        TraceMachine.exitMethod();
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the dialog resumes; the show*List methods do
        // the same before showing a list.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped until onCreateView has run, since customerView is set only there; the keys must
        // match those read in onCreate.
        if (outState != null && customerView != null) {
            // saving the location settings and phoneType so they can be filled in again
            outState.putSerializable("LocationSettings", LocationSettings.getSettings());
            outState.putSerializable("PhoneType", phoneType);
            outState.putSerializable("PhoneCarrier", carrier);
            outState.putSerializable("PhoneCountry", country);
            outState.putBoolean("ReceiveEmails", receiveEmails);
            outState.putBoolean("ReceiveSMS", receiveSMS);
            outState.putBoolean("ShowingEmailView", showingEmailView);
            outState.putBoolean("ShowingPhoneView", showingPhoneView);
            outState.putBoolean("ShowingListView", showingListView);
            outState.putBoolean("ShowingCountryList", showingCountryList);
            outState.putBoolean("ShowingMobileList", showingMobileList);
            outState.putBoolean("ShowingCarrierList", showingCarrierList);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Fills the shared list with country names, preselects the phone panel's current country, and
     * points the list header at actions 3 (apply) and 4 (cancel). The flags are set before the
     * slide-in, so the animation listener keeps the list visible and then hides the form.
     */
    public final void showCountryList() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listView.setHeaderTitle("Phone Country");
        listView.setListItems(Country.getCountriesStringArray());
        if (phoneView != null && phoneView.getCountry() != null)
            listView.setSelectedItem(phoneView.getCountry().name);
        listView.setHeaderDoneClick(new NewCustomerClickListener(this, 3));
        listView.setHeaderCancelClick(new NewCustomerClickListener(this, 4));
        showingListView = true;
        showingCountryList = true;
        listView.setVisibility(View.VISIBLE);
        listView.startAnimation(slideInAnimation);
    }

    /**
     * Same pattern as showCountryList for carriers, with actions 7 and 8; the preselected item is
     * matched by the carrier's getName.
     */
    public final void showCarrierList() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listView.setHeaderTitle("Phone Carrier");
        listView.setListItems(MobileCarrier.getMobileCarriersStringArray());
        if (phoneView != null && phoneView.getPhoneCarrier() != null)
            listView.setSelectedItem(phoneView.getPhoneCarrier().getName());
        listView.setHeaderDoneClick(new NewCustomerClickListener(this, 7));
        listView.setHeaderCancelClick(new NewCustomerClickListener(this, 8));
        showingListView = true;
        showingCarrierList = true;
        listView.setVisibility(View.VISIBLE);
        listView.startAnimation(slideInAnimation);
    }

    /**
     * Same pattern for phone types, with actions 5 and 6; it sets showingMobileList, the flag that
     * onCreateView checks to reopen this list.
     */
    public final void showPhoneTypeList() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listView.setHeaderTitle("Phone Type");
        listView.setListItems(PhoneType.getPhoneTypeList());
        if (phoneView != null && phoneView.getPhoneType() != null)
            listView.setSelectedItem((phoneView.getPhoneType()).name);
        listView.setHeaderDoneClick(new NewCustomerClickListener(this, 5));
        listView.setHeaderCancelClick(new NewCustomerClickListener(this, 6));
        showingListView = true;
        showingMobileList = true;
        listView.setVisibility(View.VISIBLE);
        listView.startAnimation(slideInAnimation);
    }


}
