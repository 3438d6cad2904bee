/*
 * Handles the treatments lookup for a services list fragment by hiding the progress indicators and
 * showing the returned treatments in the fragment's list view. The boolean given at construction
 * decides two things: whether a progress dialog must be dismissed, and whether the app-wide
 * treatment list is rewritten from this result.
 */
package com.elterix.android.settings.services;

import android.view.View;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.TreatmentsResult;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.CalendarListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

// Success getting treatments
class ServicesListFragment$2 extends ApiResultCallback<TreatmentsResult>
{

    /**
     * When true, the caller opened a progress dialog and wants Treatment.setTreatments refreshed.
     */
    final boolean updateAppTreatments;
    final ServicesListFragment fragment;

    @Override
    public void handleFailure(VolleyError volleyerror)
    {
        if(updateAppTreatments)
        {
            // Dismissal errors are swallowed so that the progress bar below is still hidden.
            try
            {
                fragment.progressDialog.dismissAllowingStateLoss();
            }
            catch(Exception exception) { }
        }
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void handleResponse(TreatmentsResult treatmentsresult)
    {
        // An unsuccessful result or one with no items leaves the progress bar and the list
        // untouched.
        if(!treatmentsresult.isSuccess() || treatmentsresult.getItems() == null)
            return;
        if(updateAppTreatments)
        {
            try
            {
                fragment.progressDialog.dismissAllowingStateLoss();
            }
            catch(Exception exception) { }
            // Only active treatments go into the shared list. For example, items A (active) and B
            // (inactive) store just [A], while the list view below still shows both.
            ArrayList arraylist = new ArrayList();
            Iterator iterator = treatmentsresult.getItems().iterator();
            while(iterator.hasNext()) 
            {
                Treatment treatment = (Treatment)iterator.next();
                if(treatment.isActive())
                    arraylist.add(treatment);
            }
            Treatment.setTreatments(arraylist);
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.adapter = new CalendarListAdapter(fragment, treatmentsresult.getItems());
        fragment.listView.setAdapter(fragment.adapter);
    }

    public ServicesListFragment$2(ServicesListFragment serviceslistfragment, boolean flag)
    {
        super();
        fragment = serviceslistfragment;
        updateAppTreatments = flag;
    }
}
