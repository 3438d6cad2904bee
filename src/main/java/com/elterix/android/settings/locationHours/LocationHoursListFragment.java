package com.elterix.android.settings.locationHours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.LocationScheduleResult;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.EmployeeDaySchedule;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.settings.employees.EmployeeNamesFragment;
import com.elterix.android.settings.employees.EmployeeNavigationFragment;
import com.elterix.android.settings.employees.EmployeeNavigator;
import com.elterix.android.settings.employees.EmployeePage;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;

import app.dialogs.MessageProgressDialogFragment;

/**
 * The weekly hours of the location, or of one employee when an employee is given: a row per day
 * (LocationHoursAdapter), loaded from and saved to the server by the callbacks of this package.
 * The header saves the week (SaveHoursClickListener); an employee's week is edited after Edit.
 */
public class LocationHoursListFragment extends Fragment implements ClosedDateReasonTarget {

    /** Whose week the list shows and saves. */
    public enum ScheduleType { LOCATION, EMPLOYEE }

    public ScheduleType scheduleType;
    /** The regular week (by weekday) rather than dated days. */
    public boolean isRegular = true;
    /** Set once a day of the employee's week is changed; only then does Save send it. */
    public boolean hasChanges;
    /** The wait shown while saving; the save callbacks close it as dialog / progressDialog. */
    public MessageProgressDialogFragment waitDialog = new MessageProgressDialogFragment();
    public BookerBarView header;

    public LocationHoursListener listener;
    public LocationHoursFragment scheduleState;

    public ArrayList<LocationDaySchedule> schedules;
    public ArrayList<EmployeeDaySchedule> employeeSchedules;
    public Employee employee;
    public boolean useDefault = true;
    public boolean allEmployees = true;
    public DateTime startDate;
    public DateTime endDate;

    public LocationHoursAdapter adapter;
    public LocationHoursAdapter modeAdapter;
    public ListView listView;
    public RecyclerView recyclerView;
    public View progressView;
    public View loadingView;
    public DialogFragment dialog;
    public DialogFragment progressDialog;
    public Object pendingEdit;
    public Object pendingUpdate;
    public EmployeeNamesFragment reasonsDialog;
    /** Host of the employee pages when the list shows an employee's schedule. */
    public EmployeeNavigator navigator;
    /** Alternates on closing dated days: set, the next close asks for a reason. */
    public boolean promptClosedReason;
    /** Set once a closed day has been drawn. */
    public boolean hasClosedDay;
    /** Without start and end dates the list shows the regular week, by weekday. */
    public boolean isWeekly = true;
    public boolean isEditMode;
    public DateTime today;
    public DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("EEE, MMM dd");
    public int enabledTextColor;
    public int disabledTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_hours_list_fragment, container, false);
        listView = view.findViewById(R.id.location_hours_list);
        progressView = view.findViewById(R.id.location_hours_progress);
        loadingView = progressView;
        header = view.findViewById(R.id.location_hours_header);
        dialog = waitDialog;
        progressDialog = waitDialog;
        today = LocationTime.getCurrentLocationTime();
        enabledTextColor = getResources().getColor(R.color.booker_black);
        disabledTextColor = getResources().getColor(R.color.booker_light_gray);
        if (getArguments() != null) {
            employee = (Employee) getArguments().getSerializable("EMPLOYEE_TAG");
            pendingEdit = getArguments().getSerializable("EMPLOYEE_SCHEDULES_TAG");
            pendingUpdate = pendingEdit;
        }
        scheduleType = employee != null ? ScheduleType.EMPLOYEE : ScheduleType.LOCATION;
        if (employee != null && pendingEdit != null) {
            // back from a day's hours with the week as edited there
            isEditMode = true;
            hasChanges = true;
        }
        if (employee != null) {
            header.setMiddleText(employee.getFullName());
            header.setRightText(getString(isEditMode ? R.string.set_save : R.string.set_employee_edit));
            header.setRightTextClick(v -> {
                if (!isEditMode) {
                    // Edit shows the days' switches and opens their hours; the header then saves
                    isEditMode = true;
                    header.setRightText(getString(R.string.set_save));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    new SaveHoursClickListener(this).onClick(v);
                }
            });
        } else {
            header.setMiddleText(getString(R.string.set_hours_of_operation));
            header.setRightText(getString(R.string.set_save));
            header.setRightTextClick(new SaveHoursClickListener(this));
        }
        if (employee != null && pendingEdit != null) {
            employeeSchedules = (ArrayList<EmployeeDaySchedule>) pendingEdit;
            adapter = new LocationHoursAdapter(this, 0);
            listView.setAdapter(adapter);
            progressView.setVisibility(View.GONE);
            // the location's week, which a day switched on is checked against
            BookerApi.getLocationWeeklyDaySchedule(this, allEmployees, null, null, new ApiResultCallback<LocationScheduleResult>() {
                @Override
                public void handleResponse(LocationScheduleResult result) {
                    schedules = result.getSchedules();
                }

                @Override
                public void handleFailure(VolleyError error) {
                }
            });
            return view;
        }
        if (employee == null && schedules != null) {
            // back from a day's hours: the week as edited so far
            adapter = new LocationHoursAdapter(this, 1);
            listView.setAdapter(adapter);
            progressView.setVisibility(View.GONE);
            return view;
        }
        progressView.setVisibility(View.VISIBLE);
        if (employee != null) {
            BookerApi.getLocationWeeklyDaySchedule(this, allEmployees, null, null, new EmployeeScheduleLoadCallback(this));
        } else {
            BookerApi.getLocationWeeklyDaySchedule(this, useDefault, null, null, new ScheduleLoadCallback(this));
        }
        return view;
    }

    /**
     * Back from this list: to the page below it in the hours host.
     */
    public boolean OnBackPressed() {
        if (scheduleState != null) {
            scheduleState.goBack();
        } else if (navigator != null) {
            // an employee's week: back to the employee page it was opened from (PREV_PAGE_TAG)
            EmployeePage previous = getArguments() == null ? null : (EmployeePage) getArguments().getSerializable("PREV_PAGE_TAG");
            ((EmployeeNavigationFragment) navigator).showPage(previous == null ? EmployeePage.BACK : previous, getArguments(), false);
        }
        return true;
    }
}
