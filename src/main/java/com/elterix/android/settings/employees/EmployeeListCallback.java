/*
 * Turns the full employee list into the owner's sectioned rows: a mixed list of header strings and
 * Employee objects, with active employees first and each group sorted by name. The list is rebuilt
 * even when the fragment is not visible, but the adapter and list view are wired up only while it
 * is.
 */
package com.elterix.android.settings.employees;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.EmployeesResult;
import com.elterix.android.bookerobject.Employee;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

class EmployeeListCallback extends ApiResultCallback<EmployeesResult>
{
    private final EmployeeListFragment owner;

    public EmployeeListCallback(EmployeeListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleResponse(EmployeesResult result)
    {
        if (result != null)
        {
            ArrayList<Employee> activeEmployees = new ArrayList<>();
            ArrayList<Employee> inactiveEmployees = new ArrayList<>();

            for (Employee e : result.getEmployees())
            {
                // status id 2, or no status at all, marks an inactive employee
                if (e.getStatus() != null && e.getStatus().getID() != 2)
                {
                    activeEmployees.add(e);
                }
                else
                {
                    inactiveEmployees.add(e);
                }
            }

            // Example: two active and one inactive employee give ["Active", a1, a2, "Inactive",
            // i1]; with no active employees the "Active" header is dropped, while "Inactive" is
            // always added, even for an empty group.
            owner.items = new ArrayList<>();

            if (activeEmployees.size() > 0)
            {
                owner.items.add("Active");
                owner.items.addAll(Employee.sortEmployeesByName(activeEmployees));
            }

            owner.items.add("Inactive");

            if (inactiveEmployees.size() > 0)
            {
                owner.items.addAll(Employee.sortEmployeesByName(inactiveEmployees));
            }

            if (!owner.isVisible())
            {
                return;
            }

            // Each reply builds a new adapter and looks up the list view again, replacing any
            // earlier adapter.
            owner.adapter = new EmployeeListAdapter(owner);
            owner.listView = (ListView) owner.rootView.findViewById(R.id.employee_list);
            owner.listView.setAdapter(owner.adapter);
            owner.loadingView.setVisibility(View.GONE);

            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleFailure(VolleyError volleyError)
    {
        // An invisible fragment gets no toast and keeps its loading view.
        if (!owner.isVisible())
        {
            return;
        }

        owner.loadingView.setVisibility(View.GONE);
        Toast.makeText(owner.getActivity(), "Could not load employees", Toast.LENGTH_SHORT).show();
    }
}
