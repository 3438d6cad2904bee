/*
 * Lists the staff for the current treatment in two sections, available and booked, built from an
 * availability result. The result is taken from the shared AppointmentViewModel, or fetched
 * through the API when missing and then stored back there. loadEmployees turns the slots into two
 * name-sorted employee lists, setAdapter rebuilds the recycler view from the lists being shown,
 * and the search box narrows those lists. Picks in the available section go to
 * SearchResultHandler; the booked section's callback ignores them.
 */
package com.elterix.android.calendar.drawer.staff;

import android.text.TextWatcher;

import android.text.Editable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult;
import com.elterix.android.api.Responses.EmployeeAvailabilitySlot;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.calendar.sections.SearchResultHandler;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

@Instrumented
public class StaffSearchFrag extends CalendarBaseFragment {

    public Appointment appointment;
    public AppointmentTreatment appointmentTreatment;
    public AppointmentShape appointmentShape;
    public AvailabilityTimeSlotResult availabilityResult;

    public boolean showSecondEmployee;

    /**
     * The first two hold the full sorted lists from loadEmployees; the last two hold what is shown
     * and are replaced by each search.
     */
    public ArrayList availableEmployees;
    public ArrayList unavailableEmployees;
    public ArrayList availableStaff;
    public ArrayList bookedStaff;


    public SectionedRecyclerViewAdapter adapter;
    public RecyclerView staffList;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Back moves up the navigation graph instead of running the default activity back
        // handling.
        com.elterix.android.orders.posDesignFlow.payment.ExtKt.onBackPressed(this, () -> {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppointmentViewModel appointmentViewModel = getAppointmentViewModel();
        appointmentShape = appointmentViewModel.appointmentShape;
        appointment = appointmentShape.getAppointment();
        appointmentTreatment = appointmentShape.getTreatmentUpdateable();
        availabilityResult = appointmentViewModel.timeSlotResult;
        showSecondEmployee = appointmentViewModel.showSecondEmployee;

        final View rootView = inflater.inflate(R.layout.calendar_staff, container, false);

        if (availabilityResult == null) {
            // Don't have availability, query api
            BookerApi.findAppointmentTreatmentAvailability(null, appointmentTreatment,
                    null, null,
                    null, new ApiResultCallback<AvailabilityTimeSlotResult>() {
                        // Runs after onCreateView has returned. setAdapter is called again here to
                        // replace the empty sections built earlier; a screen already left is skipped.
                        @Override
                        public void handleResponse(AvailabilityTimeSlotResult response) {
                            if (!isAdded()) {
                                return;
                            }
                            availabilityResult = response;
                            loadEmployees();
                            setAdapter();
                            // Caching the result lets the next opening of this screen skip the API
                            // call.
                            appointmentViewModel.timeSlotResult = availabilityResult;
                        }

                        // On failure the lists stay null, the sections stay empty, and the search
                        // watcher returns early.
                        @Override
                        public void handleFailure(VolleyError vError) {
                        }
                    });
        } else {
            // Already have availability
            loadEmployees();
        }

        final EditText searchEdit = rootView.findViewById(R.id.search_text);
        // Typing narrows both staff lists to the people whose name holds the text, ignoring case.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until employees are loaded there is nothing to filter.
                if (availableEmployees == null || unavailableEmployees == null) {
                    return;
                }
                String text = s.toString().toLowerCase();
                // Fresh lists are built on each change, so the full lists are never altered.
                // Clearing the text matches every non-null entry, because every string contains
                // "".
                availableStaff = new ArrayList();
                bookedStaff = new ArrayList();
                for (Object employee : availableEmployees) {
                    // Null entries are skipped, since loadEmployees adds whatever getEmployeeById
                    // returns.
                    if (employee != null && employee.toString().toLowerCase().contains(text)) {
                        availableStaff.add(employee);
                    }
                }
                for (Object employee : unavailableEmployees) {
                    if (employee != null && employee.toString().toLowerCase().contains(text)) {
                        bookedStaff.add(employee);
                    }
                }
                setAdapter();
            }
        });

        staffList = rootView.findViewById(R.id.calendar_staff_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        staffList.setLayoutManager(linearLayoutManager);
        staffList.addItemDecoration(new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation()));

        // If data is still loading, the lists are null here, so empty sections are shown until the
        // response calls setAdapter again.
        setAdapter();

        return rootView;
    }

    public final void setAdapter(){
        // Each call builds a new adapter and sections, instead of updating the current ones.
        adapter = new SectionedRecyclerViewAdapter();
        // A null list is replaced by an empty one so that the section always has a list to show.
        adapter.addSection(new StaffSection(getString(R.string.available_staff), availableStaff == null ? new ArrayList<>() : availableStaff, true, appointmentTreatment, showSecondEmployee, new SearchResultHandler(StaffSearchFrag.this, 1)));
        adapter.addSection(new StaffSection(getString(R.string.booked_staff), bookedStaff==null ? new ArrayList<>() : bookedStaff, false, appointmentTreatment, showSecondEmployee, new EmployeeSelectionCallback()));
        staffList.setAdapter(adapter);
    }

    /**
     * Needs availabilityResult to be non-null; both callers run it only after a result is set.
     */
    public final void loadEmployees() {
        availableEmployees = new ArrayList();
        unavailableEmployees = new ArrayList();

        // Setup list for available and unavailable employees
        for (EmployeeAvailabilitySlot slot : availabilityResult.getAvailableEmployeeSlots()) {
            availableEmployees.add(Employee.getEmployeeById(slot.getEmployeeId()));
        }

        // The sorted result is assigned back, because the method returns the list to use.
        availableEmployees = Employee.sortEmployeesByName(availableEmployees);

        for(EmployeeAvailabilitySlot  s : availabilityResult.getUnvailableEmployeeSlots()) {
            unavailableEmployees.add(Employee.getEmployeeById(s.getEmployeeId()));
        }

        unavailableEmployees = Employee.sortEmployeesByName(unavailableEmployees);

        // Shown lists start as the same objects as the full lists; the search replaces them rather
        // than changing them.
        availableStaff = availableEmployees;
        bookedStaff = unavailableEmployees;
    }
}
