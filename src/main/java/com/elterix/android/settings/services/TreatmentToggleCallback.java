/*
 * Handles the result of the request that changes a treatment's active state from
 * ServiceListFragment. On both success and failure, the treatment list is fetched again through
 * findTreatments, with true passed to both the request and the new callback.
 */
package com.elterix.android.settings.services;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.android.bookerobject.Treatment;

// Result of toggling a treatment's active state; reverts the toggle on failure
class TreatmentToggleCallback extends ApiResultCallback<BookerResult>
{

    final Treatment treatment;
    final ServiceListFragment fragment;

    @Override
    public void handleFailure(VolleyError volleyerror)
    {
        fragment.loadingDialog.dismissAllowingStateLoss();
        // The toast is skipped when the error has no message.
        if(volleyerror != null && volleyerror.getMessage() != null)
            Toast.makeText(fragment.getActivity(), volleyerror.getMessage(), Toast.LENGTH_SHORT).show();
        // Inverting isActive undoes the change on the local object; for example, false becomes
        // true again.
        treatment.setIsActive(!treatment.isActive());
        BookerApi.findTreatments(fragment, true, new ServicesListFragmentTreatmentsCallback(fragment, true));
    }

    @Override
    public void handleResponse(BookerResult bookerresult)
    {
        BookerApi.findTreatments(fragment, true, new ServicesListFragmentTreatmentsCallback(fragment, true));
    }

    public TreatmentToggleCallback(ServiceListFragment serviceslistfragment, Treatment treatment1)
    {
        super();
        fragment = serviceslistfragment;
        treatment = treatment1;
    }
}
