/*
 * Handles the employee lookup for ServiceEmployeeSelectFragment. Employee data is stored on the
 * fragment and app-wide even when the page is gone. View work, such as the header button, list
 * adapter and select-all switch, happens only while the fragment is visible.
 */
package com.elterix.android.settings.services;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.EmployeesResult;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.calendar.CalendarListAdapter;

// Fills the employee selection list once the employees are loaded
class ServiceEmployeesCallback extends ApiResultCallback<EmployeesResult>
{

    final ServiceEmployeeSelectFragment fragment;

    @Override
    public void handleFailure(VolleyError volleyerror)
    {
        // Failure feedback is skipped when the page is no longer visible, so no toast appears for
        // a screen the user has left.
        if(fragment.isVisible())
        {
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "Could not load employees", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleResponse(EmployeesResult employeesresult)
    {
        // A null result does nothing, and the progress bar stays shown.
        if(employeesresult != null)
        {
            // Stored before the visibility check so the data is kept even if the page is hidden
            // when the reply arrives.
            fragment.rooms = employeesresult.getEmployees();
            Employee.setAllEmployees(employeesresult.getEmployees());
            if(fragment.isVisible())
            {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.headerBar.setRightText("Done");
                fragment.headerBar.setRightTextClick(v -> fragment.onDone());
                // An existing treatment's employee ids preselect rows; otherwise the adapter is
                // built without a selection.
                if(fragment.treatment != null && fragment.treatment.getEmployeeIDs() != null)
                    fragment.adapter = new CalendarListAdapter(fragment, fragment.treatment.getEmployeeIDs());
                else
                    fragment.adapter = new CalendarListAdapter(fragment);
                fragment.listView.setAdapter(fragment.adapter);
                // The switch is set before its listener is attached, so setting the initial state
                // does not trigger the select-all handler.
                fragment.selectAllSwitch.setChecked(fragment.adapter.allEmployeesSelected());
                fragment.selectAllSwitch.setOnCheckedChangeListener(new FragmentCheckListener(fragment, 0));
            }
        }
    }

    public ServiceEmployeesCallback(ServiceEmployeeSelectFragment servicefragment)
    {
        super();
        fragment = servicefragment;
    }
}
