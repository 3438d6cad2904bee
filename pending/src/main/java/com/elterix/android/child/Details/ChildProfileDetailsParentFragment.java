/*
 * Hosts the child-customer details screen and swaps pages inside its own container: viewing,
 * editing the whole form, editing one field and reading long text. A page layout decides which of
 * the child's field values are copied into fieldValues. That layout comes from the CRMPageLayout
 * cache or is fetched through BookerApi. fieldValues is the working list that the hosted pages
 * read and that saveFields sends back. Hosted pages call back through the host methods, which set
 * the shared fields first and then call showPage. Page state is captured in a FragmentState when
 * the view is destroyed and read back in onCreateView before the layout is applied.
 */
package com.elterix.android.child.Details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.fragment.app.q_2;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.android.api.Responses.CRMPageLayoutResult;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.bookerobject.JsonToBooker;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.child.ChildProfileActivity;
import com.elterix.android.child.ChildProfileDetailsHost;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.customer.Details.CustomerDetailsHost;
import com.elterix.android.customer.Details.LongTextViewFragment;
import com.elterix.android.customer.Details.ProfileDetailsEditFragment;
import com.elterix.android.customer.Details.ProfileDetailsFieldFragment;
import com.elterix.android.customer.Details.ProfileDetailsPage;
import com.elterix.android.customer.Details.ProfileDetailsViewFragment;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import analytics.Analytics;
import dialogs.LoadingDialogFragment;
import events.PageLayoutEvent;

import java.util.ArrayList;
import java.util.HashMap;

import z7.c_2;
import z7.j_2;

/**
 * Every cast of parentInterface assumes it is a ChildProfileActivity set through
 * setParentInterface. Without it, onCreateView leaves child null and no page is ever shown.
 */
@Instrumented
public class ChildProfileDetailsParentFragment extends Fragment implements ChildProfileDetailsHost, CustomerDetailsHost, TraceFieldInterface {
    public View rootView;
    /**
     * Inner parent_container view whose id is the target of every page transaction. The
     * onCreateView parameter with the same name is the outer ViewGroup, so there the field is
     * written as this.container.
     */
    public View container;
    /**
     * Made visible when the view is built and hidden by the first non-loading PageLayoutEvent,
     * even one whose layout is null.
     */
    public View loadingView;
    public CRMChild child;
    /**
     * Created anew in each onCreateView, so saveFields relies on the view having been created.
     */
    public LoadingDialogFragment waitingDialog;
    public CRMPageLayout pageLayout;
    /**
     * Page to show once a layout arrives. It defaults to VIEW when still null in onCreateView and
     * is overwritten by a restored FragmentState.
     */
    public ProfileDetailsPage page;
    /**
     * Working copies of the child's values, built by onEvent(PageLayoutEvent). Hosted pages reach
     * them through getFieldValues and setFieldValues, and saveFields writes them to the child.
     */
    public ArrayList<CRMFieldValue> fieldValues;
    /**
     * Set by editField together with fieldValue and handed to the field page by showPage.
     */
    public CRMPageLayoutItem pageLayoutItem;
    public CRMFieldValue fieldValue;
    public ChildProfileParentInterface parentInterface;
    /**
     * Held for the long-text page between showLongText and showPage, and kept in FragmentState
     * across view recreation.
     */
    public String longTextTitle;
    public String longTextValue;
    public Trace _nr_trace;

    @Override
    public final void showLongText(String title, String value) {
        this.longTextTitle = title;
        this.longTextValue = value;
        showPage(ProfileDetailsPage.VIEW_LONG_TEXT, true);
    }

    /**
     * Consumes the back press only to leave edit mode. It returns true after turning editing off,
     * and false when not editing or without a parent, so the caller handles the press.
     */
    @Override
    public final boolean handleBackPress() {
        if (parentInterface != null) {
            if (((ChildProfileActivity) parentInterface).editing) {
                ((ChildProfileActivity) parentInterface).setEditing(false);
                return true;
            }
        }

        return false;
    }

    /**
     * Each case reuses a page already attached under its tag, or builds a new one. Host and inputs
     * are set again every time because a reused instance may still hold values from an earlier
     * visit. Values outside the four cases reach default, which sets a tag but no fragment, so
     * nothing is shown.
     */
    @Override
    public final void showPage(ProfileDetailsPage page, boolean forward) {
        this.page = page;

        String tag = null;
        Fragment fragment = null;

        switch (page) {
            case VIEW:
                // Only opening the view page is tracked, tagged with the Child customer type.
                HashMap<String, String> properties = Analytics.getInstance().getDefaultProperties();
                properties.put("Customer Type", "Child");
                Analytics.getInstance().track("CUSTOMERS_DETAILS_TAB_OPENED", properties);
                tag = "CustomerProfileDetailsFragment";
                fragment = findChildFragment(tag);
                if (fragment == null) {
                    fragment = new ProfileDetailsViewFragment();
                }
                ((ProfileDetailsViewFragment) fragment).host = this;
                break;
            case EDIT_MAIN:
                tag = "CustomerProfileDetailsEDITFragment";
                fragment = findChildFragment(tag);
                if (fragment == null) {
                    fragment =  new ProfileDetailsEditFragment();
                }
                ((ProfileDetailsEditFragment) fragment).host = this;
                break;
            case EDIT_FIELD:
                tag = "CUSTOMERPROFILEDETAILSFIELDFRAGMENT";
                fragment = findChildFragment(tag);
                if (fragment == null) {
                    fragment =  new ProfileDetailsFieldFragment();
                }
                ((ProfileDetailsFieldFragment) fragment).host = this;
                ((ProfileDetailsFieldFragment) fragment).setFieldValue(this.fieldValue);
                ((ProfileDetailsFieldFragment) fragment).pageLayoutItem = this.pageLayoutItem;
                break;
            case VIEW_LONG_TEXT:
                tag = "LONG_TEXT_VIEW_FRAGMENT";
                fragment = findChildFragment(tag);
                if (fragment == null) {
                    fragment = new LongTextViewFragment();
                }
                ((LongTextViewFragment) fragment).title = this.longTextTitle;
                ((LongTextViewFragment) fragment).value = this.longTextValue;
                ((LongTextViewFragment) fragment).host = this;
                break;
            default:
                tag = "CHILD_EDIT_MAIN_TAG";
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            a_2 fragmentTransaction = q_2.b(fragmentManager, fragmentManager);
            // Both directions use the same four slide animations with the pairs swapped: forward
            // starts with right-to-center and center-to-left, back starts with left-to-center and
            // center-to-right.
            if (forward) {
                fragmentTransaction.k(R.anim.slide_right_to_center,
                        R.anim.slide_center_to_left,
                        R.anim.slide_left_to_center,
                        R.anim.slide_center_to_right);
            } else {
                fragmentTransaction.k(R.anim.slide_left_to_center,
                        R.anim.slide_center_to_right,
                        R.anim.slide_right_to_center,
                        R.anim.slide_center_to_left);
            }
            // The tag passed here is what findChildFragment looks up on the next visit to the same
            // page.
            fragmentTransaction.j(container.getId(), fragment, tag);
            fragmentTransaction.d();
        }
    }

    /**
     * Expects fieldValues to have been set by a layout event or setFieldValues, since the loop
     * reads it without a null check.
     */
    @Override
    public final void saveFields() {
        waitingDialog.show(getFragmentManager(), "WAITING_FORCUSTONER");

        // Null entries and entries with a null value are dropped. For example, A="x", B=null and
        // C="y" are saved as A and C only, and that filtered list replaces the child's values
        // before the request.
        ArrayList<CRMFieldValue> newFields = new ArrayList<>();
        for (CRMFieldValue c : fieldValues) {
            if (c != null && c.getValue() != null) {
                newFields.add(c);
            }
        }
        child.setFieldValues(newFields);

        // A failure or null result at either step closes the dialog and switches editing back on
        // so the user can retry. Only a non-null customer reload ends editing.
        BookerApi.updateChildFields(this, child, new ApiResultCallback() {
            @Override
            public final void handleResponse(Object response) {
                BookerResult result = (BookerResult) response;
                if (result == null) {
                    waitingDialog.dismissAllowingStateLoss();
                    ((ChildProfileActivity) parentInterface).setEditing(true);
                } else {
                    // A successful update is followed by reloading the customer by id. The
                    // profile-edited event is tracked whether or not that reload returns a result.
                    BookerApi.getCustomer(this, ((ChildProfileActivity) parentInterface).customer.getCustomerID(), new ApiResultCallback() {
                        @Override
                        public final void handleResponse(Object response) {
                            CustomerResult result = (CustomerResult) response;
                            HashMap<String, String> properties = Analytics.getInstance().getDefaultProperties();
                            properties.put("Customer Type", "Child");
                            Analytics.getInstance().track("CUSTOMERS_PROFILE_EDITED", properties);
                            if (result != null) {
                                waitingDialog.dismissAllowingStateLoss();
                                // On success the page returns to VIEW, the activity's edit helper
                                // is reset and the activity shows details with false.
                                page = ProfileDetailsPage.VIEW;
                                ((ChildProfileActivity) parentInterface).editHelper.reset();
                                ((ChildProfileActivity) parentInterface).showDetails(false);
                            }
                            if (result == null) {
                                waitingDialog.dismissAllowingStateLoss();
                                ((ChildProfileActivity) parentInterface).setEditing(true);
                            }
                        }

                        @Override
                        public final void handleFailure(VolleyError error) {
                            waitingDialog.dismissAllowingStateLoss();
                            ((ChildProfileActivity) parentInterface).setEditing(true);
                        }
                    });
                }
            }

            @Override
            public final void handleFailure(VolleyError error) {
                // A failed update also records a non-fatal error with the Volley message before
                // restoring edit mode.
                Analytics.getInstance().logNonFatalError(error.getMessage(), "update child fields");
                waitingDialog.dismissAllowingStateLoss();
                ((ChildProfileActivity) parentInterface).setEditing(true);
            }
        });
    }

    @Override
    public final void editField(CRMFieldValue fieldValue, CRMPageLayoutItem pageLayoutItem) {
        // Both values are stored first because showPage reads them for the EDIT_FIELD page.
        this.fieldValue = fieldValue;
        this.pageLayoutItem = pageLayoutItem;
        showPage(ProfileDetailsPage.EDIT_FIELD, true);
    }

    @Override
    public final void onFieldSaved(CRMFieldValue fieldValue) {
        for (CRMFieldValue c : fieldValues) {
            c.getKey().equals(fieldValue.getKey());
        }
        // Returns to the edit form with the backward slide.
        showPage(ProfileDetailsPage.EDIT_MAIN, false);
    }

    /**
     * Looks up the page attached under tag through D on the child fragment manager, or gives null
     * when there is no manager.
     */
    public final Fragment findChildFragment(String tag) {
        if (getChildFragmentManager() != null) {
            return getChildFragmentManager().D(tag);
        }
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Steps run in order: build views and the dialog, default the page, take child from the
        // activity, restore saved state, then apply the layout. Because the restore comes first, a
        // cached layout rebuilds fieldValues and pageLayout from the child, while the restored
        // page, field, item and long text are kept.
        TraceMachine.enterMethod(null, "ChildProfileDetailsParentFragment#onCreateView", null);
        
        rootView = inflater.inflate(R.layout.custmer_details_edit_parent_fragment, container, false);
        this.container = rootView.findViewById(R.id.parent_container);
        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        waitingDialog = new LoadingDialogFragment();
        waitingDialog.setMessage("Updating");

        if (page == null) {
            page = ProfileDetailsPage.VIEW;
        }

        if (parentInterface != null) {
            child = ((ChildProfileActivity) parentInterface).child;
        }

        // Restore the state kept as a sticky event when the view was last destroyed
        FragmentState savedState = c_2.b().c(FragmentState.class);
        if (savedState != null) {
            onEvent(savedState);
        }

        if (child != null) {
            // The dialog message uses the name of the first customer type whose id matches the
            // child's, giving "Updating " plus that name. With no match it stays "Updating".
            for (CRMCustomerType t : CRMCustomerType.getCRMCustomerTypes()) {
                if (t.getID().equals(child.getCustomerTypeID())) {
                    waitingDialog.setMessage("Updating " + t.getName());
                    break;
                }
            }

            // A cached layout is applied at once. Otherwise a loading event is passed first, which
            // onEvent ignores so the loading view stays up, and then the layout is fetched.
            if (CRMPageLayout.getCustomerPageLayout(child.getCustomerTypeID()) != null) {
                CRMPageLayout pageLayout = CRMPageLayout.getCustomerPageLayout(child.getCustomerTypeID());

                PageLayoutEvent layoutEvent = new PageLayoutEvent(pageLayout, false);
                onEvent(layoutEvent);
            } else {
                PageLayoutEvent layoutEvent = new PageLayoutEvent(null, true);
                onEvent(layoutEvent);

                BookerApi.getCRMPageLayout(this, child.getCustomerTypeID(), CRMPageLayout.LayoutType.DETAILS, true, new ApiResultCallback() {
                    @Override
                    public final void handleResponse(Object response) {
                        CRMPageLayoutResult result = (CRMPageLayoutResult) response;
                        // Only a non-null layout is cached. The event is built and handed to
                        // c_2.b().f either way, carrying a null layout when none came back; a
                        // failed fetch does the same.
                        if (result.getResult() != null) {
                            CRMPageLayout.saveCustomerPageLayout(result.getResult());
                        }
                        PageLayoutEvent layoutEvent = new PageLayoutEvent(result.getResult(), false);
                        c_2.b().f(layoutEvent);
                    }

                    @Override
                    public final void handleFailure(VolleyError error) {
                        PageLayoutEvent layoutEvent = new PageLayoutEvent(null, false);
                        c_2.b().f(layoutEvent);
                    }
                });
            }
        }

        View view = rootView;
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Snapshots the current page state and hands it to c_2.b().i; onCreateView reads it back
        // through c(FragmentState.class).
        FragmentState state = new FragmentState();
        c_2.b().i(state);
    }

    @Override
    public final void onPause() {
        super.onPause();
        c_2.b().n(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This object is passed to k on resume and to n on pause, so the two calls bracket the
        // resumed period.
        c_2.b().k(this);
    }

    @Override
    public final CRMPageLayout getPageLayout() {
        return pageLayout;
    }

    /**
     * Skips null events, loading events and events arriving with no activity. Otherwise it stores
     * the layout, hides the loading view and empties fieldValues, then returns with no page shown
     * when the layout is null.
     */
    @j_2
    public void onEvent(PageLayoutEvent layoutEvent) {
        if (layoutEvent == null) {
            return;
        }
        if (layoutEvent.loading) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        this.pageLayout = layoutEvent.layout;
        loadingView.setVisibility(View.GONE);

        // Keep copies of the values whose fields are on the layout and visible to the user
        this.fieldValues = new ArrayList<>();
        if (this.pageLayout == null) {
            return;
        }
        // Each child value is matched to the first layout item with its key and a non-null field
        // type, and the break stops there, so a value is added at most once. Admins get every
        // matched value; other users only those whose field canUserView. Example: values A and B
        // matched to items where only A is viewable give an admin A and B, and another user only
        // A.
        for (CRMFieldValue c : child.getFieldValues()) {
            for (CRMPageLayoutItem i : this.pageLayout.getItems()) {
                if (c.getKey().equals(i.getFieldID()) && i.getField().getFieldType() != null) {
                    if (User.getCurrentUser().isAnyAdmin()) {
                        // The Gson round trip yields a separate object of the same class, so edits
                        // on the pages leave the child's own values untouched until saveFields.
                        this.fieldValues.add(JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(c), c.getClass()));
                        break;
                    }

                    if (i.getField().canUserView()) {
                        this.fieldValues.add(JsonToBooker.gson.fromJson(JsonToBooker.gson.toJson(c), c.getClass()));
                    }
                    break;
                }
            }
        }

        // Shows the stored page with the forward slide: VIEW on a first load unless a restored
        // state chose another.
        showPage(page, true);
    }

    @j_2
    public void onEvent(FragmentState fragmentState) {
        if (fragmentState == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (c_2.b().c(FragmentState.class) == null) {
            return;
        }

        FragmentState savedState = c_2.b().c(FragmentState.class);
        this.pageLayoutItem = savedState.pageLayoutItem;
        this.fieldValue = savedState.fieldValue;
        this.fieldValues = savedState.fieldValues;
        this.page = savedState.page;
        this.pageLayout = savedState.pageLayout;
        this.longTextTitle = savedState.longTextTitle;
        this.longTextValue = savedState.longTextValue;

        c_2.b().l(FragmentState.class);
    }

    @Override
    public final void setParentInterface(ChildProfileParentInterface parentInterface) {
        this.parentInterface = parentInterface;
    }

    @Override
    public final void setFieldValues(ArrayList<CRMFieldValue> fieldValues) {
        this.fieldValues = fieldValues;
    }

    @Override
    public final ArrayList<CRMFieldValue> getFieldValues() {
        return fieldValues;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    /**
     * Field initialisers read the outer fragment's fields when an instance is built in
     * onDestroyView. It is therefore a snapshot of those references, and the fieldValues list and
     * other objects are shared rather than copied.
     */
    public final class FragmentState {
        public final CRMPageLayoutItem pageLayoutItem = ChildProfileDetailsParentFragment.this.pageLayoutItem;
        public final CRMFieldValue fieldValue = ChildProfileDetailsParentFragment.this.fieldValue;
        public final ArrayList<CRMFieldValue> fieldValues = ChildProfileDetailsParentFragment.this.fieldValues;
        public final ProfileDetailsPage page = ChildProfileDetailsParentFragment.this.page;
        public final String longTextTitle = ChildProfileDetailsParentFragment.this.longTextTitle;
        public final String longTextValue = ChildProfileDetailsParentFragment.this.longTextValue;
        public final CRMPageLayout pageLayout = ChildProfileDetailsParentFragment.this.pageLayout;
    }
}
