package com.elterix.android.settings.services;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.calendar.drawer.child.fieldfragments.CancellationChargeAdapter;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Lets the user pick the customer type of a treatment from the CRM customer types already held by
 * CRMCustomerType. Nothing is fetched here.
 */
@Instrumented
public class ServicesCustomerTypeFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {

    // Fragments XML //

    /**
     * Root view
     */

    public View rootView;

    /**
     * Top bar
     */

    public BookerBarView headerBar;

    /**
     * Full screen loader
     */

    public ProgressBar loadingBar;

    /**
     * Customer type list
     */

    public ListView listView;


    // Other //

    /**
     * Adapter of the customer type list
     */

    public CancellationChargeAdapter customerTypeAdapter;

    /**
     * Treatment class
     */

    public Treatment treatment;

    /**
     * The previous page
     */

    public ServicesPage previousPage;

    /**
     * The parent fragment
     */

    public ServicesParentFragment parentFragment;


    // Methods //


    //This will be called from the parent. Returning true will stop the acitivity from closing
    @Override
    public final boolean OnBackPressed(){
        // Only showPage sets parentFragment. Without it, back is left to the activity by returning
        // false.
        if (parentFragment == null)
            return false;
        // Mutates the Bundle the parent also holds, so the page tag it saves changes too.
        getArguments().putSerializable("SERVICES_PAGE_TAG", previousPage);
        parentFragment.showPage(ServicesPage.NEW, getArguments(), false);
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get rootview and prepare other needed views
        rootView = inflater.inflate(R.layout.services_list_fragment, container, false);
        listView = (ListView)rootView.findViewById(R.id.service_list);
        loadingBar = (ProgressBar)rootView.findViewById(R.id.loading);

        // Prepare the header bar
        headerBar = (BookerBarView) rootView.findViewById(R.id.booker_header);
        headerBar.setRightText("");

        // Get the arguments
        Bundle args = getArguments();
        if (args != null){

            // Assign treatment and previous page
            treatment = (Treatment) args.getSerializable("SETTINGS_TREATMENT_TAG");
            previousPage = (ServicesPage) args.getSerializable("SERVICES_PREVIOUS_PAGE_TAG");
        }

        // Show loader
        loadingBar.setVisibility(View.VISIBLE);

        // Set the title and read the cached customer types
        headerBar.setMiddleText("Customer Types");
        // When this is null, the loader stays visible and no list or click listener is set.
        ArrayList<CRMCustomerType> customerTypes = (ArrayList<CRMCustomerType>)CRMCustomerType.getCRMCustomerTypes();

        if (customerTypes != null){
            // Set loader
            loadingBar.setVisibility(View.GONE);

            // Adapter of the customer type list, set to the view
            Context activity = getActivity();
            CancellationChargeAdapter adapter = new CancellationChargeAdapter(4);
            adapter.items = customerTypes;
            adapter.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            customerTypeAdapter = adapter;

            // The last type whose ID equals the treatment's customerTypeID is marked. If none
            // matches, nothing is selected. Needs a non-null treatment and non-null IDs.
            for (int i = 0; i < CRMCustomerType.getCRMCustomerTypes().size(); i++
            ){
                if (CRMCustomerType.getCRMCustomerTypes().get(i).getID().longValue() == treatment.getCustomerTypeID())
                    customerTypeAdapter.selected = CRMCustomerType.getCRMCustomerTypes().get(i);
            }

            listView.setAdapter(customerTypeAdapter);

            // Sets listener
            listView.setOnItemClickListener((parent, view, position, id) -> {

                // Apply the selected customer type and show page
                CRMCustomerType cCustomerType = (CRMCustomerType) customerTypeAdapter.items.get(position);
                // Updates the shared treatment object in place before returning to the NEW page.
                treatment.setCustomerTypeID(cCustomerType.getID().intValue());

                Bundle args1 = getArguments();
                args1.putSerializable("SETTINGS_TREATMENT_TAG", treatment);
                // The page we return to reads previousPage as its current page.
                args1.putSerializable("SERVICES_PAGE_TAG", previousPage);
                parentFragment.showPage(ServicesPage.NEW, args1, false);
            });
        }

        // Return root
        return rootView;
    }
}
