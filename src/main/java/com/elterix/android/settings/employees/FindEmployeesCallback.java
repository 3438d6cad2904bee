/*
 * Handles the reply to an employee lookup for an EmployeeListFragment: a non-null result is stored
 * through Employee.setEmployees, the owner's loading dialog is closed, and a follow-up
 * findAllEmployees request is sent to EmployeeListCallback.
 */
package com.elterix.android.settings.employees;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.EmployeesResult;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.VolleyErrorExtended;

class FindEmployeesCallback extends ApiResultCallback<EmployeesResult> {

    final EmployeeListFragment owner;

    FindEmployeesCallback(EmployeeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleResponse(EmployeesResult response) {
        // A null response does nothing: no list is stored and no follow-up request is sent.
        if (response != null) {
            Employee.setEmployees(response.getEmployees());
            owner.loadingDialog.dismissAllowingStateLoss();
            BookerApi.findAllEmployees(null, owner, new EmployeeListCallback( owner ));
        }
    }

    @Override
    public void handleFailure(VolleyError response) {
        // Only extended errors have their message shown to the user; other Volley errors just
        // close the dialog.
        if (response instanceof VolleyErrorExtended) {
            VolleyErrorExtended errorExtended = (VolleyErrorExtended) response;
            Toast.makeText(owner.getActivity(), errorExtended.getMessage(), Toast.LENGTH_SHORT).show();
        }
        owner.loadingDialog.dismissAllowingStateLoss();
    }
}
