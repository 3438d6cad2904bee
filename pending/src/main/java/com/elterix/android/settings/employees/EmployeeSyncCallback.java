/*
 * Ends the employee sync by dismissing the owner's loading dialog on both reply and failure; a
 * successful reply then starts a fetch whose EmployeeFetchCallback continues the chain.
 */
package com.elterix.android.settings.employees;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.EmployeeResult;

class EmployeeSyncCallback extends ApiResultCallback<EmployeeResult>
{
    private final EmployeeListFragment owner;

    public EmployeeSyncCallback(EmployeeListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleResponse(EmployeeResult result)
    {
        // Dismissed before the success check, so an unsuccessful result also closes the dialog.
        owner.loadingDialog.dismissAllowingStateLoss();

        if (result.isSuccess())
        {
            BookerApi.findEmployees(owner, new EmployeeFetchCallback(owner));
        }
    }

    @Override
    public void handleFailure(VolleyError volleyError)
    {
        owner.loadingDialog.dismissAllowingStateLoss();
    }
}
