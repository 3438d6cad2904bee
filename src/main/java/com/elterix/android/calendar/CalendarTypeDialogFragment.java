/*
 * Builds a full-screen picker that lets the user choose what the calendar shows: all staff, one
 * staff group, one bookable employee, all rooms or one room. onCreateView fills two lists inside a
 * ViewSwitcher, one for staff and one for rooms, and two toggle buttons choose which list is
 * visible. The staff row order is fixed here. The same group and employee lists are then handed to
 * CalendarTypeItemClickListener, which maps a tapped position back to them using
 * employeeGroupCount. showRooms must be set before the view is created, and calendarView before
 * any staff row is tapped.
 */
package com.elterix.android.calendar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.EmployeeGroup;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@Instrumented
public class CalendarTypeDialogFragment extends DialogFragment implements TraceFieldInterface {
    /**
     * Read in onCreateView to choose the starting list: true shows the room list (child 1), false
     * shows the staff list (child 0).
     */
    public boolean showRooms;
    /**
     * Number of non-empty groups shown as staff rows; written in onCreateView and read by the
     * click listener to tell group rows from employee rows.
     */
    public int employeeGroupCount;
    /**
     * Calendar that the click listeners update; the staff listener dereferences it on every tap,
     * so it must be set before a row is chosen.
     */
    public CalendarFragment calendarView;
    /**
     * Staff list; its view id is changed to employee_list in onCreateView, so later lookups must
     * use that id.
     */
    public ListView employeeList;
    /**
     * Fetched in onCreateView and used to build the first room row.
     */
    public String roomsLabel;

    // No-op: the trace context is not kept.
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Starts a trace for this fragment; each enterMethod below is paired with an exitMethod at
        // the end of its method.
        TraceMachine.startTracing("CalendarTypeDialogFragment");
        try {
            TraceMachine.enterMethod(null, "CalendarTypeDialogFragment#onCreate", null);
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // Retried once; then tracing is skipped.
            while (true) {
                try {
                    TraceMachine.enterMethod(null, "CalendarTypeDialogFragment#onCreate", null);
                    break;
                }
                catch (NoSuchFieldError retryError) {
                    // tracing is skipped when it cannot be entered
                    break;
                }
            }
        }
        super.onCreate(savedInstanceState);
        // Closes the onCreate trace after the superclass call.
        TraceMachine.exitMethod();
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        // An empty RelativeLayout becomes the initial content; -1 is MATCH_PARENT, so it fills the
        // window.
        final RelativeLayout view = new RelativeLayout(this.getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        final Dialog dialog = new Dialog(this.getActivity(), R.style.fullscreen_dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView, or
        // the framework throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        // The window is sized to MATCH_PARENT both ways and given a transparent background (color
        // 0), so the dialog covers the screen without the default frame.
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "CalendarTypeDialogFragment#onCreateView", null);
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // Retried once; then tracing is skipped.
            while (true) {
                try {
                    TraceMachine.enterMethod(null, "CalendarTypeDialogFragment#onCreateView", null);
                    break;
                }
                catch (NoSuchFieldError retryError) {
                    // tracing is skipped when it cannot be entered
                    break;
                }
            }
        }
        // Room label fetched once; used for the toggle text and the first room row.
        this.roomsLabel = Room.getRoomsLabel();
        final View inflate = layoutInflater.inflate(R.layout.calendar_type_list, viewGroup);
        final ToggleButton staffToggle = (ToggleButton)inflate.findViewById(R.id.calendar_switcher_employee);
        final ToggleButton roomToggle = (ToggleButton)inflate.findViewById(R.id.calendar_switcher_room);
        roomToggle.setTextOff(Room.getRoomsLabel());
        roomToggle.setTextOn(Room.getRoomsLabel());
        final ViewSwitcher viewSwitcher = (ViewSwitcher)inflate.findViewById(R.id.calendar_type_switcher);
        final Toolbar toolbar = (Toolbar)inflate.findViewById(R.id.toolbar);
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setTitleTextColor(Color.WHITE);
        // The container's presence chooses the icon: a back arrow without it, a clear icon with
        // it; both dismiss the dialog.
        if (inflate.findViewById(R.id.calendar_type_container) == null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        else {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material);
        }
        toolbar.setNavigationOnClickListener(v -> dismiss());
        toolbar.setTitle(R.string.calendar);
        // The visible list and the checked toggle are kept in step: child 1 goes with the room
        // toggle, child 0 with the staff toggle.
        if (this.showRooms) {
            viewSwitcher.setDisplayedChild(1);
            staffToggle.setChecked(false);
            roomToggle.setChecked(true);
        }
        else {
            viewSwitcher.setDisplayedChild(0);
            staffToggle.setChecked(true);
            roomToggle.setChecked(false);
        }
        // Each dispatcher gets the switcher, both toggles and the index of its own list (0 staff,
        // 1 rooms).
        staffToggle.setOnClickListener(new OnClickDispatcher(this, viewSwitcher, staffToggle, roomToggle, 0));
        roomToggle.setOnClickListener(new OnClickDispatcher(this, viewSwitcher, staffToggle, roomToggle, 1));
        (this.employeeList = (ListView)viewSwitcher.findViewById(R.id.employee_listview)).setId(R.id.employee_list);
        final ListView listView = (ListView)viewSwitcher.findViewById(R.id.room_listview);
        final ArrayList<Room> rooms = Room.getRooms();
        final ArrayList<String> roomRows = new ArrayList<String>();
        final ArrayList<String> staffRows = new ArrayList<String>();
        // Room rows: position 0 is the all-rooms row, then one row per room in getRooms order, so
        // room i sits at position i + 1.
        roomRows.add("All " + this.roomsLabel);
        final Iterator<Room> iterator = rooms.iterator();
        while (iterator.hasNext()) {
            roomRows.add("" + iterator.next().getName());
        }
        // Staff rows start with the all-staff row at position 0; groups and then employees follow
        // it.
        staffRows.add(this.getContext().getString(R.string.all_staff));
        final List<EmployeeGroup> employeeGroups = Employee.getEmployeeGroups();
        final ArrayList<EmployeeGroup> nonEmptyGroups = new ArrayList<EmployeeGroup>();
        // Empty groups are dropped, so every group row has at least one employee. The sorted nonEmptyGroups
        // is passed to the click listener, so row order and lookup order match.
        for (final EmployeeGroup employeeGroup : employeeGroups) {
            if (employeeGroup.getEmployees().size() > 0) {
                nonEmptyGroups.add(employeeGroup);
            }
        }
        Collections.sort(nonEmptyGroups);
        // Stored after filtering and sorting, so it counts exactly the group rows at positions 1
        // to employeeGroupCount.
        this.employeeGroupCount = nonEmptyGroups.size();
        final Iterator<EmployeeGroup> groupIterator = nonEmptyGroups.iterator();
        while (groupIterator.hasNext()) {
            staffRows.add(groupIterator.next().getName());
        }
        // Employees are sorted by name first, and the bookable list below keeps that order.
        final List<Employee> sortEmployeesByName = Employee.sortEmployeesByName(Employee.getEmployees());
        final List<Treatment> treatments = Treatment.getTreatments();
        final ArrayList<Employee> bookableEmployees = new ArrayList<Employee>();
        final Iterator<Employee> employeeIterator = sortEmployeesByName.iterator();
        // Keep only employees that can perform at least one treatment.
        while (employeeIterator.hasNext()) {
            final Employee employee = employeeIterator.next();
            // Null entries from the sorted list are skipped.
            if (employee != null) {
                boolean found = false;
                // Scans treatments until one lists this employee's ID. For example, ID 7 with
                // treatments listing {3, 5} and {7} is found at the second treatment, added once,
                // and the scan stops. A treatment with no employee IDs matches nobody.
                for (final Treatment treatment : treatments) {
                    final Long[] employeeIDs = treatment.getEmployeeIDs();
                    if (employeeIDs.length >= 1) {
                        for (int n = 0; n < employeeIDs.length; ++n) {
                            if (employeeIDs[n].longValue() == employee.getID()) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        bookableEmployees.add(employee);
                        break;
                    }
                }
            }
        }
        // Employee rows follow the group rows in bookableEmployees order. The listener gets the same bookableEmployees, so
        // position - 1 - employeeGroupCount indexes it.
        final Iterator<Employee> bookableIterator = bookableEmployees.iterator();
        while (bookableIterator.hasNext()) {
            staffRows.add(bookableIterator.next().toString());
        }
        // Both listeners receive the same lists used to build the rows, so positions map straight
        // to list indexes.
        this.employeeList.setOnItemClickListener(new CalendarTypeItemClickListener(this, nonEmptyGroups, bookableEmployees));
        listView.setOnItemClickListener(new CalendarRoomItemClickListener(this, rooms));
        // Each list gets its own adapter over its row strings; the raw ArrayList cast only drops
        // the generic type.
        final CalendarListAdapter calendarListAdapter = new CalendarListAdapter(this, this.getActivity(), (ArrayList) staffRows);
        this.employeeList.setAdapter(calendarListAdapter);
        listView.setAdapter(new CalendarListAdapter(this, this.getActivity(), (ArrayList) roomRows));
        // Ends the onCreateView trace before returning the inflated layout.
        TraceMachine.exitMethod();
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
