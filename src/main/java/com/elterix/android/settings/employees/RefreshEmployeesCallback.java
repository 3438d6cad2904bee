/*
 * Handles the reply to an employee refresh: the loading dialog closes on success and failure
 * alike, and only a successful result starts BookerApi.findEmployees, whose reply goes to
 * FindEmployeesCallback for the same fragment.
 */
package com.elterix.android.settings.employees;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.EmployeeResult;

class RefreshEmployeesCallback extends ApiResultCallback<EmployeeResult> {

    final EmployeeListFragment owner;

    RefreshEmployeesCallback(EmployeeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleResponse(EmployeeResult response) {
        // This runs before the success check, so the dialog also closes when the refresh reports
        // failure.
        owner.loadingDialog.dismissAllowingStateLoss();
        if (response.isSuccess()) {
            BookerApi.findEmployees(owner, new FindEmployeesCallback(owner));
        }
    }

    @Override
    public void handleFailure(VolleyError response) {
        owner.loadingDialog.dismissAllowingStateLoss();
    }
}
