/*
 * Shows an employee picker for a service being edited. onCreateView inflates the employee list
 * layout, reads the treatment from the arguments bundle under SETTINGS_TREATMENT_TAG, and sends a
 * request for all employees whose result goes to ServiceEmployeesCallback. onDone gathers the ids
 * of selected SelectableEmployee rows, stores them on the treatment and returns to the NEW page.
 * Navigation casts navigator to ServicesParentFragment, so whoever creates this fragment must set
 * navigator to one.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;

import app.util.FieldUtils;

@Instrumented
public class ServiceEmployeeSelectFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {

    public View rootView;
    public ServicesNavigationCallback navigator;

    public ListView listView;
    public ProgressBar progressBar;
    public BookerBarView headerBar;
    public SwitchCompat selectAllSwitch;

    public CalendarListAdapter adapter;

    public ArrayList rooms;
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
            // Opens a trace for onCreateView; the catch makes the same call if NoSuchFieldError is
            // thrown, and exitMethod just before the return closes the trace.
            TraceMachine.enterMethod(null, "ServiceEmployeeSelectFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ServiceEmployeeSelectFragment#onCreateView", null);
        }

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.services_employee_list_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.employee_list);
        selectAllSwitch = (SwitchCompat) rootView.findViewById(R.id.add_all);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        headerBar = (BookerBarView) rootView.findViewById(R.id.booker_header);
        headerBar.setMiddleText("Add Employees");

        Bundle extra = getArguments();
        if (extra != null) {
            // treatment stays null when no arguments were given, and onDone relies on it being set
            // here.
            treatment = (Treatment) extra.getSerializable("SETTINGS_TREATMENT_TAG");
        }

        // This method sets no adapter itself; the response is handled by ServiceEmployeesCallback,
        // which is given this fragment.
        BookerApi.findAllEmployees(null, this, new ServiceEmployeesCallback(this));

        FieldUtils.hideKeyboard(getActivity(), rootView);

        View view = this.rootView;
        TraceMachine.exitMethod();
        return view;
    }

    /**
     * Done writes the selected employees into the treatment and the treatment into the arguments
     * bundle before moving to the NEW page. Back does not do this.
     */
    public void onDone() {
        ArrayList<Long> ids = new ArrayList<>();
        // Only SelectableEmployee entries with selected set are counted and other item types are
        // skipped, so five items with two selected employees give two ids.
        for (Object item : adapter.items) {
            if (item instanceof SelectableEmployee && ((SelectableEmployee) item).selected) {
                ids.add(((SelectableEmployee) item).employee.getID());
            }
        }
        // With nothing selected, an empty array is stored rather than null.
        treatment.setEmployeeIDs(ids.toArray(new Long[0]));
        Bundle savedTreatment = getArguments();
        // getArguments returns the fragment's own bundle, so this write changes its arguments as
        // well as the bundle handed to the NEW page.
        savedTreatment.putSerializable("SETTINGS_TREATMENT_TAG", treatment);
        ((ServicesParentFragment) navigator).showPage(ServicesPage.NEW, savedTreatment, false);
    }

    @Override
    public boolean OnBackPressed() {
        // Returning false reports the back press as not handled when no navigator has been set.
        if (navigator == null) {
            return false;
        }else{
            Bundle savedTreatment = getArguments();
            ((ServicesParentFragment) navigator).showPage(ServicesPage.NEW, savedTreatment, false);
        }
        return true;
    }

}
