/*
 * Receives the treatments list from the API and shows it in the fragment's list. When
 * updateAppTreatments is set, it also closes the fragment's loading dialog and replaces the shared
 * treatment list with only the active items. The on-screen adapter still gets every returned item,
 * active or not. Failure only closes the dialog (when flagged) and hides the loading bar.
 */
package com.elterix.android.settings.services;

import android.view.View;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.TreatmentsResult;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.CalendarListAdapter;

import java.util.ArrayList;
import java.util.List;

final class ServicesListFragmentTreatmentsCallback extends ApiResultCallback<TreatmentsResult> {

    final ServiceListFragment listFragment;
    final boolean updateAppTreatments;

    public ServicesListFragmentTreatmentsCallback(ServiceListFragment listFragment, boolean updateAppTreatments) {
        this.listFragment = listFragment;
        this.updateAppTreatments = updateAppTreatments;
    }

    @Override
    public void handleResponse(TreatmentsResult result) {
        // A failed or item-less result leaves the loading bar visible and the list unchanged.
        if (result.isSuccess() && result.getItems() != null) {

            if (updateAppTreatments) {
                try {
                    // Any exception from dismissing is swallowed so the list is still refreshed.
                    listFragment.loadingDialog.dismissAllowingStateLoss();
                } catch (Exception ignored) {}

                ArrayList<Treatment> treatmentList = new ArrayList<>();
                for (Treatment treatment : result.getItems()) {
                    // Only active treatments reach the shared list, e.g. 3 returned with 1
                    // inactive stores 2.
                    if (treatment.isActive())
                        treatmentList.add(treatment);
                }
                Treatment.setTreatments(treatmentList);
            }

            // Hide the loader and show the treatment list
            listFragment.loadingBar.setVisibility(View.GONE);
            // The adapter gets the full result, including inactive treatments.
            List<Treatment> items = result.getItems();
            listFragment.treatmentAdapter = new CalendarListAdapter(listFragment, items);
            listFragment.listView.setAdapter(listFragment.treatmentAdapter);
        }
    }

    @Override
    public void handleFailure(VolleyError error) {
        if (updateAppTreatments) {
            try {
                listFragment.loadingDialog.dismissAllowingStateLoss();
            } catch (Exception ignored) {}
        }
        listFragment.loadingBar.setVisibility(View.GONE);
    }
}
