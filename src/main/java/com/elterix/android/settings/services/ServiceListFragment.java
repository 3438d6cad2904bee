/*
 * Sets up the header and two click handlers, then asks the server for the services, with
 * ServicesListFragmentTreatmentsCallback taking the answer; treatmentAdapter is not built in this
 * class. Row taps and the header's add text open another services page through navigator, each on
 * the back stack, so back returns here.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.dialogs.MessageProgressDialogFragment;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

/**
 * The services page of settings: every service of the location, active and inactive, in two
 * sections (CalendarListAdapter), with an active switch per row; a row opens the service's details,
 * the add button the new service page.
 */
public class ServiceListFragment extends Fragment {

    public ServicesParentFragment navigator;
    public ListView listView;
    public View loadingBar;
    public MessageProgressDialogFragment loadingDialog = new MessageProgressDialogFragment();
    public CalendarListAdapter treatmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_list_fragment, container, false);
        listView = view.findViewById(R.id.service_list);
        loadingBar = view.findViewById(R.id.loading);
        BookerBarView headerBar = view.findViewById(R.id.booker_header);
        headerBar.setMiddleText(getString(R.string.settings_services_title));
        headerBar.setRightText(getString(R.string.settings_service_add));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Only a Treatment item opens details. Any other item the adapter returns for a
                // position, or any tap while navigator is unset, does nothing.
                Object item = treatmentAdapter.getItem(position);
                if (item instanceof Treatment && navigator != null) {
                    Bundle args = new Bundle();
                    // The treatment goes under SETTINGS_TREATMENT_TAG, the key the details page
                    // reads it from.
                    args.putSerializable("SETTINGS_TREATMENT_TAG", (Treatment) item);
                    navigator.showPage(ServicesPage.DETAILS, args, true);
                }
            }
        });
        headerBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigator != null) {
                    // The new service page gets only its page under SERVICES_PAGE_TAG, with no
                    // treatment.
                    Bundle args = new Bundle();
                    args.putSerializable("SERVICES_PAGE_TAG", ServicesPage.NEW);
                    navigator.showPage(ServicesPage.NEW, args, true);
                }
            }
        });
        // The request runs on each creation of the view, so returning to this page from the back
        // stack loads the list again.
        BookerApi.findTreatments(this, true, new ServicesListFragmentTreatmentsCallback(this, false));
        return view;
    }
}
