package com.elterix.android.settings.locationHours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.EmployeeDaySchedule;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.settings.employees.EmployeeNamesFragment;
import com.elterix.android.settings.employees.EmployeeNavigator;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;

/**
 * The weekly hours of the location, or of one employee when an employee is given: a row per day
 * (LocationHoursAdapter), loaded from and saved to the server by the callbacks of this package.
 */
public class LocationHoursListFragment extends Fragment implements ClosedDateReasonTarget {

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
        today = LocationTime.getCurrentLocationTime();
        enabledTextColor = getResources().getColor(R.color.booker_black);
        disabledTextColor = getResources().getColor(R.color.booker_light_gray);
        if (getArguments() != null) {
            employee = (Employee) getArguments().getSerializable("EMPLOYEE_TAG");
            pendingEdit = getArguments().getSerializable("EMPLOYEE_SCHEDULES_TAG");
            pendingUpdate = pendingEdit;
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
        }
        return true;
    }
}
