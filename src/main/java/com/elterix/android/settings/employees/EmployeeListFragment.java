/*
 * Employee list screen. onCreateView binds the list and loading views and wires the add button.
 * Every onResume shows the loading view and requests all employees, and EmployeeListCallback
 * receives the fragment along with the result. The static updateEmployee sends one changed
 * employee and hands the reply to RefreshEmployeesCallback.
 */
package com.elterix.android.settings.employees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.ActionClickListener;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

import app.dialogs.MessageProgressDialogFragment;

/**
 * The location's employees in an Active and an Inactive section (EmployeeListAdapter), loaded by
 * EmployeeListCallback; a row opens the employee's page, the add button the new employee page.
 */
public class EmployeeListFragment extends Fragment {

    public EmployeeNavigator navigator;
    public EmployeeNavigator employeeNavigator;

    public View rootView;
    public ListView listView;
    public View loadingView;
    /**
     * Created once with the fragment instance, not once per view.
     */
    public MessageProgressDialogFragment loadingDialog = new MessageProgressDialogFragment();
    public EmployeeListAdapter adapter;
    public ArrayList<Object> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.employee_list_fragment, container, false);
        listView = rootView.findViewById(R.id.employee_list);
        loadingView = rootView.findViewById(R.id.employee_list_loading);
        // The add button shares ActionClickListener, with tag 28.
        rootView.findViewById(R.id.employee_add_button).setOnClickListener(new ActionClickListener(this, 28));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown before every reload, including on returns from the other employee pages.
        loadingView.setVisibility(View.VISIBLE);
        // The request runs on each resume, so edits made elsewhere appear when the list comes
        // back.
        BookerApi.findAllEmployees(null, this, new EmployeeListCallback(this));
    }

    public static void updateEmployee(EmployeeListFragment fragment, Employee employee) {
        // Unlike the form's save, this sends the Employee object itself rather than a field map.
        BookerApi.updateEmployee(fragment, employee, new RefreshEmployeesCallback(fragment));
    }
}
