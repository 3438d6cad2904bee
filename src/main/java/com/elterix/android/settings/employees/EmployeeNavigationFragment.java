/*
 * Starts with the employee list and swaps employee pages in one container of the child fragment
 * manager. showPage creates a fresh page each time, wires this host into the field that page
 * navigates through, and puts it in R.id.container under its page name. BACK pops the child back
 * stack instead, so going back only reaches pages shown with addToBackStack.
 */
package com.elterix.android.settings.employees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.settings.locationHours.HoursSelectFragment;
import com.elterix.android.settings.locationHours.LocationHoursListFragment;
import com.elterix.bookerandroid.R;

/**
 * Settings page "Employees": hosts the employee pages (list, new/edit, actions, schedule) and moves between
 * them; each page gets the arguments it is shown with and this host as its navigator.
 */
public class EmployeeNavigationFragment extends Fragment implements EmployeeNavigator {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.employee_parent_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty container gets the first list, so a page the child manager already holds,
        // for example after the view is recreated, is kept. The list is not put on the back stack,
        // so nothing lies below it.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            showPage(EmployeePage.LIST, null, false);
        }
    }

    /**
     * Shows the page with the given arguments; with addToBackStack, back returns to the page
     * shown before. BACK goes back one page.
     */
    public void showPage(EmployeePage page, Bundle args, boolean addToBackStack) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment;
        switch (page) {
            case LIST:
                EmployeeListFragment list = new EmployeeListFragment();
                list.navigator = this;
                list.employeeNavigator = this;
                fragment = list;
                break;
            case ACTIONS:
                EmployeeActionFragment actions = new EmployeeActionFragment();
                actions.navigator = this;
                fragment = actions;
                break;
            case NEW:
                EmployeeCreateFragment create = new EmployeeCreateFragment();
                create.navigator = this;
                fragment = create;
                break;
            case SCHEDULE:
                LocationHoursListFragment schedule = new LocationHoursListFragment();
                schedule.navigator = this;
                fragment = schedule;
                break;
            case HOURS_SELECT:
                HoursSelectFragment hours = new HoursSelectFragment();
                hours.employeeHost = this;
                fragment = hours;
                break;
            case DETAILS:
                EmployeeDetailsFragment details = new EmployeeDetailsFragment();
                details.navigator = this;
                fragment = details;
                break;
            // BACK builds no fragment: it pops the last entry added with addToBackStack and
            // returns before the replace below; with an empty back stack nothing changes.
            case BACK:
                manager.popBackStack();
                return;
            default:
                return;
        }
        // A null args becomes an empty Bundle, so every page shown here finds getArguments()
        // non-null.
        fragment.setArguments(args == null ? new Bundle() : args);
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.container, fragment, page.name());
        // Without this entry the replaced page is gone, and back cannot return to it.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous: the new page appears when the manager runs its pending
        // transactions, not before showPage returns.
        transaction.commit();
    }
}
