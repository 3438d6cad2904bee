/*
 * Hosts the parent-customer profile details screen by swapping a view page, a main edit page, a
 * single-field editor and a long-text viewer into one container as child fragments. The customer,
 * the CRM page layout and a filtered copy of the customer's field values sit in fields shared by
 * all pages. showPage wires each child back to this fragment, so field selection, saves and long
 * text all route through it. onCreateView feeds onEvent, which restores any PendingEditState
 * snapshot, gets the layout from the cache or the network, builds field values and shows
 * currentPage. Saving pushes the fields, refetches the customer and reloads the layout before
 * returning to the view page.
 */
package com.elterix.android.customer.Details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;
import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.android.api.Responses.CRMPageLayoutResult;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.JsonToBooker;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.customer.CustomerProfileBaseFragment;
import com.elterix.android.customer.CustomerProfileParentInterface;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import dialogs.LoadingDialogFragment;
import events.CustomerLoadedEvent;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class CustomerProfileDetailsParentFragment extends CustomerProfileBaseFragment implements  CustomerDetailsHost  {
    public LoadingDialogFragment waitingDialog;

    //Data
    public Customer customer;
    /**
     * Layout for customer type ID 1, which buildFieldValues needs to be non-null. It comes from a
     * restored snapshot, then the local cache, then the network, in that order.
     */
    public CRMPageLayout pageLayout;
    /**
     * Editable copies of the customer's visible field values, rebuilt by buildFieldValues;
     * saveCustomerFields writes the entries that have values back to the customer.
     */
    public ArrayList<CRMFieldValue> fieldValues;
    /**
     * Set together with selectedField by editField and read when the EDIT_FIELD page is shown.
     */
    public CRMPageLayoutItem selectedItem;
    public CRMFieldValue selectedField;
    /**
     * Last page requested through showPage. loadPageLayout and onEvent re-show it after reloading,
     * and onCreateView defaults it to VIEW.
     */
    public ProfileDetailsPage currentPage;
    public String longTextTitle;
    public String longTextBody;

    //Views
    public View rootView;
    public View containerView;
    public View loadingView;
    @Override
    public final void showLongText(String title, String message) {
        longTextTitle = title;
        longTextBody = message;
        // The text is stored before the page switch because showPage copies these fields into
        // LongTextViewFragment.
        showPage(ProfileDetailsPage.VIEW_LONG_TEXT, true);
    }

    /**
     * Captures the outer fragment's selection, page, layout, long text and field list at
     * construction, so onEvent can put them back after the view is rebuilt. The list field refers
     * to the same list object; it is not a copy.
     */
    public final class PendingEditState {
        public final CRMPageLayoutItem item;
        public final CRMFieldValue value;
        public final ArrayList<CRMFieldValue> list;
        public final String title;
        public final String body;
        public final ProfileDetailsPage page;
        public final CRMPageLayout layout;
        public PendingEditState(){
            this.item = selectedItem;
            this.value = selectedField;
            this.list = fieldValues;
            this.page = currentPage;
            this.title = longTextTitle;
            this.body = longTextBody;
            this.layout = pageLayout;
        }
    }

    /**
     * Sets currentPage before anything else, so even a page with no case is remembered. Each case
     * reuses a child already registered under its tag or creates a new one, then sets its listener
     * and inputs every time, so a reused child also receives the current selection.
     */
    @Override
    public final void showPage(ProfileDetailsPage page, boolean slideLeft) {
        final String fragTag;
        Fragment frag;
        currentPage = page;
        switch (page) {
            case VIEW:{
                fragTag = "CustomerProfileDetailsFragment";
                // Logs an analytics event each time the view page is shown, including the re-shows
                // after saves and layout reloads.
                final HashMap<String, String> props = Analytics.getInstance().getBaseProperties();
                props.put("Customer Type", "Parent");
                Analytics.getInstance().logEvent("CUSTOMERS_DETAILS_TAB_OPENED", props);
                frag = findChildFragment(fragTag);
                if (frag == null) {
                    frag = new ProfileDetailsViewFragment();
                }
                ((ProfileDetailsViewFragment) frag).onEditListener = this;
            } break;
            case EDIT_MAIN:{
                fragTag = "CustomerProfileDetailsEDITFragment";
                frag = findChildFragment(fragTag);
                if (frag == null) {
                    frag = new ProfileDetailsEditFragment();
                }
                ((ProfileDetailsEditFragment) frag).onFieldSelectedListener = this;
            } break;
            case EDIT_FIELD: {
                fragTag = "CUSTOMERPROFILEDETAILSFIELDFRAGMENT";
                frag = findChildFragment(fragTag);
                if (frag == null) {
                    frag = new ProfileDetailsFieldFragment();
                }
                ((ProfileDetailsFieldFragment) frag).onFieldSavedListener = this;
                ((ProfileDetailsFieldFragment) frag).setFieldValue(selectedField);
                ((ProfileDetailsFieldFragment) frag).layoutItem = selectedItem;
            }
            break;
            case VIEW_LONG_TEXT:{
                fragTag = "LONG_TEXT_VIEW_FRAGMENT";
                frag = findChildFragment(fragTag);
                if (frag == null) {
                    frag = new LongTextViewFragment();
                }
                ((LongTextViewFragment) frag).title  = longTextTitle;
                ((LongTextViewFragment) frag).text = longTextBody;
                ((LongTextViewFragment) frag).listener = this;
            } break;
            // A page without its own case leaves frag null, so the method returns once currentPage
            // is recorded.
            default:{
                fragTag = "CUST_EDIT_MAIN_TAG";
                frag = null;
            } break;
        }
        if (frag == null) {
            return;
        }

        final FragmentManager fm = getChildFragmentManager();
        final androidx.fragment.app.a_2 ft = androidx.fragment.app.q_2.b(fm, fm);
        // slideLeft picks between two orders of the same four slide animations; false is passed
        // when going back, as onFieldSaved and the save failure paths do.
        if (slideLeft) {
            ft.k(R.anim.slide_right_to_center, R.anim.slide_center_to_left, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
        } else {
            ft.k(R.anim.slide_left_to_center, R.anim.slide_center_to_right, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
        }
        // The child goes into containerView under fragTag, the tag findChildFragment uses to reuse
        // it later.
        ft.j(containerView.getId(), frag, fragTag);
        ft.d();
    }
    /**
     * Shows the waiting dialog, drops entries that are null or have a null value, then calls
     * updateCustomerFields. The customer is refetched only after that succeeds. For example, five
     * entries, two of them with null values, send three.
     */
    @Override
    public final void saveCustomerFields() {
        //saves current field values
        waitingDialog.show(getFragmentManager(), "WAITING_FORCUSTONER");
        final ArrayList<CRMFieldValue> list = new ArrayList<>();
        for (CRMFieldValue value : fieldValues) {
            if (value != null && value.getValue() != null) {
                list.add(value);
            }
        }
        customer.getCustomerFieldValues().setFieldValues(list);
        BookerApi.updateCustomerFields(this, customer, new ApiResultCallback() {
            @Override
            public void handleResponse(Object result) {
                final BookerResult bookerResult = (BookerResult) result;
                BookerApi.getCustomer(this, customer.getCustomerID(), new ApiResultCallback() {

                    @Override
                    public void handleResponse(Object o) {
                        final CustomerResult result = (CustomerResult) o;
                        if (result != null) {
                            final HashMap<String, String> props = Analytics.getInstance().getBaseProperties();
                            props.put("Customer Type", "Parent");
                            Analytics.getInstance().logEvent("CUSTOMERS_PROFILE_EDITED", props);
                            waitingDialog.dismissAllowingStateLoss();
                            // The refetched customer replaces the local one before loadPageLayout.
                            // That method's callback rebuilds field values from it and shows the
                            // VIEW page set just below.
                            customer = result.getResult();
                            final ProfileDetailsPage goTo = ProfileDetailsPage.VIEW;
                            currentPage = goTo;
                            parentInterface.onCustomerUpdated(result.getResult());
                            currentPage = goTo;
                            loadPageLayout();
                        } else {
                            // A null refetch result still closes the dialog, but the page is
                            // switched back to VIEW only while the fragment is resumed.
                            waitingDialog.dismissAllowingStateLoss();
                            if (isResumed()) {
                                showPage(ProfileDetailsPage.VIEW, false);
                            }
                        }

                    }

                    @Override
                    public void handleFailure(VolleyError error) {
                        Analytics.getInstance().logError(error.getMessage(), "update customer fields");
                        waitingDialog.dismissAllowingStateLoss();
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        if (isResumed()) {
                            showPage(ProfileDetailsPage.VIEW, false);
                        }

                    }
                });
            }

            @Override
            public void handleFailure(VolleyError error) {
                waitingDialog.dismissAllowingStateLoss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                if (isResumed()) {
                    showPage(ProfileDetailsPage.VIEW, false);
                }

            }
        });
    }

    /**
     * Stores the chosen value and layout item first, because showPage hands them to the field
     * fragment.
     */
    @Override
    public final void editField(CRMFieldValue field, CRMPageLayoutItem item) {

        selectedField = field;
        selectedItem = item;
        showPage(ProfileDetailsPage.EDIT_FIELD, true);
    }
    @Override
    public final void onFieldSaved(CRMFieldValue value) {
        for (CRMFieldValue f : fieldValues) {
            if (f.getKey().equals(value.getKey())) {
                f = value;
            }
        }
        showPage(ProfileDetailsPage.EDIT_MAIN, false);
    }

    /**
     * Returns null when no child is registered under tag, which tells showPage to create a new
     * fragment.
     */
    public final Fragment findChildFragment(String tag) {
        Fragment fragment = null;
        if (getChildFragmentManager() != null) {
            fragment = getChildFragmentManager().findFragmentByTag(tag);
        }
        return fragment;
    }


    /**
     * Requests the DETAILS layout for the first customer type whose type ID is 1, then stops
     * scanning. If no type matches, nothing is requested. On success the layout is cached and
     * stored, field values are rebuilt and currentPage is shown again; on failure only a toast
     * appears.
     */
    public final void loadPageLayout() {

        for (CRMCustomerType type : CRMCustomerType.getCRMCustomerTypes()) {

            if (type.getType().getID() == 1L) {
                //load layout
                BookerApi.getCRMPageLayout(this, type.getID(), CRMPageLayout.LayoutType.DETAILS, false, new ApiResultCallback() {
                    @Override
                    public void handleResponse(Object result) {
                        CRMPageLayoutResult r = (CRMPageLayoutResult) result;
                        if (r != null && r.getResult() != null) {
                            CRMPageLayout.saveCustomerPageLayout(r.getResult());

                            pageLayout = r.getResult();
                            buildFieldValues();//update field values
                            showPage(currentPage, true);
                            //load main view
                        }

                    }

                    @Override
                    public void handleFailure(VolleyError error) {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
        }
    }

    /**
     * Needs customer and pageLayout to be non-null. For each customer value, finds the first
     * layout item with a matching field ID and a non-null field type. Admins always get that
     * value, other users only when canUserView, and the item scan stops either way. Values with no
     * matching item are dropped: with values A, B and C and items for A and B, C never appears.
     * Each kept value is a Gson round-trip copy, so edits leave the customer's own list untouched
     * until saved.
     */
    public final void buildFieldValues() {
        loadingView.setVisibility(View.GONE);
        fieldValues = new ArrayList<>();
        for (CRMFieldValue value : customer.getCustomerFieldValues().getFieldValues()) {
            for (CRMPageLayoutItem item : pageLayout.getItems()) {
                if (value.getKey().equals(item.getFieldID()) && item.getField().getFieldType() != null){
                    //add to list
                    if(User.getCurrentUser().isAnyAdmin()){
                        fieldValues.add(JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(value), value.getClass()));
                        break;
                    }
                    else if (item.getField().canUserView()) {
                        fieldValues.add(JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(value), value.getClass()));
                    }
                    break;
                }
            }
         }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custmer_details_edit_parent_fragment, container, false);
        containerView = rootView.findViewById(R.id.parent_container);
        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        waitingDialog = new LoadingDialogFragment();
        waitingDialog.setMessage("Updating Customer");
        if (currentPage == null) {
            currentPage = ProfileDetailsPage.VIEW;
        }
        // Falls back to the grandparent fragment as the parent interface; the cast throws if that
        // fragment does not implement CustomerProfileParentInterface.
        if (parentInterface == null) {
            parentInterface = (CustomerProfileParentInterface) getParentFragment().getParentFragment();
        }
        // Passes the CustomerLoadedEvent looked up here to onEvent, which builds the page or, if
        // the event is null, does nothing.
        onEvent(z7.c_2.b().c(CustomerLoadedEvent.class));

        return  rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Snapshots selection, page, layout and field list as the view is torn down; onEvent looks
        // for a PendingEditState and restores from it.
        PendingEditState state = new PendingEditState();
        z7.c_2.b().i(state);
    }

    /**
     * Clears customer first, so a null event leaves it null and nothing else happens; without an
     * activity it also returns early. A PendingEditState that is found is restored and then
     * removed, so it applies only once. The layout is resolved from the restored state, then the
     * cache for type 1, and finally the network, whose callback builds the values and shows the
     * page.
     */
    @z7.j_2
    public void onEvent(CustomerLoadedEvent event){
        customer = null;
        if (event != null) {
            if (getActivity() == null) {
                return;
            }
            customer = event.customer;

            if (z7.c_2.b().c(PendingEditState.class) != null) {
                PendingEditState state = z7.c_2.b().c(PendingEditState.class);
                selectedItem = state.item;
                selectedField = state.value;
                fieldValues = state.list;
                currentPage = state.page;
                pageLayout = state.layout;
                longTextTitle = state.title;
                longTextBody = state.body;
                //clear state
                z7.c_2.b().l(PendingEditState.class);
            }
            
            if (pageLayout == null) {
                pageLayout = CRMPageLayout.getCustomerPageLayout(1L);
            }
            if (pageLayout == null) {
                loadPageLayout();
            }
            else {
                buildFieldValues();
                showPage(currentPage, true);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        z7.c_2.b().n(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        z7.c_2.b().k(this);
    }

    @Override
    public final CRMPageLayout getPageLayout() {
        return pageLayout;
    }

    @Override
    public final boolean handleBackPressed() {
        return OnBackPressed();
    }
    @Override
    public final void setFieldValues2(ArrayList<CRMFieldValue> values){
        this.fieldValues = values;
    }
    @Override
    public final ArrayList<CRMFieldValue> getFieldValues2(){
        return this.fieldValues;
    }
}
