/*
 * Handles the reply to the employee fetch: it stores the returned employees through
 * Employee.setEmployees, dismisses the owner's loading dialog, then requests the full employee
 * list with an EmployeeListCallback that builds the owner's rows. EmployeeSyncCallback starts this
 * step after a successful sync.
 */
package com.elterix.android.settings.employees;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.EmployeesResult;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.VolleyErrorExtended;

class EmployeeFetchCallback extends ApiResultCallback<EmployeesResult>
{
    private final EmployeeListFragment owner;

    public EmployeeFetchCallback(EmployeeListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleResponse(EmployeesResult result)
    {
        // A null result returns early and leaves the loading dialog showing.
        if (result == null)
        {
            return;
        }

        Employee.setEmployees(result.getEmployees());
        owner.loadingDialog.dismissAllowingStateLoss();
        BookerApi.findAllEmployees(null, owner, new EmployeeListCallback(owner));
    }

    @Override
    public void handleFailure(VolleyError volleyError)
    {
        if (volleyError instanceof VolleyErrorExtended)
        {
            VolleyErrorExtended ex = (VolleyErrorExtended) volleyError;
            Toast.makeText(owner.getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Every failure dismisses the dialog, but only a VolleyErrorExtended also shows its
        // message.
        owner.loadingDialog.dismissAllowingStateLoss();
    }
}
