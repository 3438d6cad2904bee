/*
 * Lists either service categories or the subcategories of the treatment's chosen category,
 * depending on the page passed in the arguments, so the user can pick one. onCreateView reads the
 * treatment, current page and previous page from the bundle, defaults to CATEGORY_LIST, shows the
 * spinner and requests the matching list from BookerApi. The response handler hands the result to
 * populateList, which hides the spinner and installs a CategoryListAdapter marked with the
 * treatment's current choice. ServicesCategoryItemClickListener handles taps and reads
 * currentPage, previousPage, adapter and treatment straight from this fragment's public fields.
 */
package com.elterix.android.settings.services;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.elterix.android.api.ApiResponseHandler;
import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;

@Instrumented
public class ServicesCategoryFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {

    public View rootView;
    public ServicesNavigationCallback navigator;

    public ListView listView;
    public ProgressBar progressBar;
    public BookerBarView headerBar;

    /**
     * Chooses which list is loaded and how a tap is handled; only CATEGORY_LIST and
     * SUBCATEGORY_LIST load anything.
     */
    public ServicesPage currentPage;
    /**
     * The page returned to after a pick, and the value written under SERVICES_PAGE_TAG on back.
     */
    public ServicesPage previousPage;
    public CategoryListAdapter adapter;
    public Treatment treatment;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "ServicesCategoryFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ServicesCategoryFragment#onCreateView", null);
        }

        rootView = inflater.inflate(R.layout.services_list_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.service_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        headerBar = (BookerBarView) rootView.findViewById(R.id.booker_header);
        // Blank right text leaves the header with no visible action button, since a pick is made
        // by tapping a row.
        headerBar.setRightText("");

        Bundle extra = getArguments();
        if (extra != null) {
            // Without arguments treatment stays null, and both list requests and populateList read
            // it.
            treatment = (Treatment) extra.getSerializable("SETTINGS_TREATMENT_TAG");
            currentPage = (ServicesPage) ((ServicesPage) extra.getSerializable("SERVICES_PAGE_TAG"));
            previousPage = (ServicesPage) ((ServicesPage) extra.getSerializable("SERVICES_PREVIOUS_PAGE_TAG"));
        }

        //If no page provided default to category list
        if (currentPage == null) {
            currentPage = ServicesPage.CATEGORY_LIST;
        }

        // The spinner stays visible until populateList receives a non-null list.
        progressBar.setVisibility(View.VISIBLE);

        // Any other page value loads nothing and leaves the spinner showing.
        switch (currentPage) {
            case CATEGORY_LIST:
                headerBar.setMiddleText("Category");

                BookerApi.getAllLocationCategories(this, new ApiResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        // Both request branches share populateList and differ only in the request
                        // made and the header text.
                        ServicesCategoryFragment.populateList(ServicesCategoryFragment.this, (ArrayList<Treatment.Category>) response);
                    }
                });
                break;

            case SUBCATEGORY_LIST:
                headerBar.setMiddleText("Subcategory");

                // Subcategories are requested by the id of the category already on the treatment,
                // so this page needs a category chosen first.
                BookerApi.getAllLocationSubCategories(this, treatment.getCategory().getId(), new ApiResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        ServicesCategoryFragment.populateList(ServicesCategoryFragment.this, (ArrayList<Treatment.Category>) response);
                    }
                });
                break;
        }

        View view = this.rootView;
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public boolean OnBackPressed() {
        if (navigator == null) {
            return false;
        }
        Bundle savedTreatment = getArguments();
        // The previous page is written into the bundle under SERVICES_PAGE_TAG, while the page
        // shown here is NEW.
        savedTreatment.putSerializable("SERVICES_PAGE_TAG", previousPage);
        ((ServicesParentFragment) navigator).showPage(ServicesPage.NEW, savedTreatment, false);
        return true;
    }

    /**
     * Static so that the anonymous response handlers can pass the fragment in explicitly; a null
     * list returns early and leaves the spinner visible.
     */
    public static void populateList(final ServicesCategoryFragment fragment, ArrayList<Treatment.Category> categories) {
        if (categories == null) {
            return;
        }

        fragment.progressBar.setVisibility(View.GONE);

        Context activity = fragment.getActivity();
        fragment.adapter = new CategoryListAdapter();
        fragment.adapter.categories = categories;
        // The row inflater comes from the hosting activity, so this runs only while the fragment
        // is attached.
        fragment.adapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter's selected entry is the treatment's category on the category page and its
        // subcategory on any other page.
        if (fragment.currentPage == ServicesPage.CATEGORY_LIST) {
            fragment.adapter.selected = fragment.treatment.getCategory();
        } else {
            fragment.adapter.selected = fragment.treatment.getSubCategory();
        }
        fragment.listView.setAdapter(fragment.adapter);

        // The click listener is attached only after data arrives, so taps before then do nothing.
        fragment.listView.setOnItemClickListener(new ServicesCategoryItemClickListener(fragment));
    }

}
