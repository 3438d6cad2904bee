/*
 * Handles the server reply after a treatment's active state is toggled. Success and failure both
 * refetch treatments with updateAppTreatments set, so the shared treatment list and this screen
 * are rebuilt. Failure first closes the loading dialog, shows any error message and inverts the
 * treatment's active flag.
 */
package com.elterix.android.settings.services;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.BookerResult;
import com.elterix.android.bookerobject.Treatment;

final class ServicesListFragmentToggleCallback extends ApiResultCallback<BookerResult> {

    final ServiceListFragment listFragment;
    final Treatment treatment;

    public ServicesListFragmentToggleCallback(ServiceListFragment listFragment, Treatment treatment) {
        this.listFragment = listFragment;
        this.treatment = treatment;
    }

    @Override
    public void handleResponse(BookerResult result) {
        // The treatments callback dismisses the loading dialog, so success leaves it open until
        // the reload finishes.
        BookerApi.findTreatments(listFragment, true, new ServicesListFragmentTreatmentsCallback(listFragment, true));
    }

    @Override
    public void handleFailure(VolleyError error) {
        listFragment.loadingDialog.dismissAllowingStateLoss();
        if (error != null && error.getMessage() != null)
            Toast.makeText(listFragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        // Inverts the local active flag before the reload.
        treatment.setIsActive(!treatment.isActive());
        BookerApi.findTreatments(listFragment, true, new ServicesListFragmentTreatmentsCallback(listFragment, true));
    }
}
