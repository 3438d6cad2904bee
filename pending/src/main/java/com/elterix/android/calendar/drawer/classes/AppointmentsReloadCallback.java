/*
 * Switches the held class details fragment to its roster page once an appointments reload
 * succeeds; a failed reload leaves the screen unchanged.
 */
package com.elterix.android.calendar.drawer.classes;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.AppointmentsResult;

class AppointmentsReloadCallback extends ApiResultCallback<AppointmentsResult> {

    final ClassDetailsBaseFragment fragment;

    AppointmentsReloadCallback(ClassDetailsBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(AppointmentsResult result) {
        // Ignores the returned appointments and only changes which page the fragment shows.
        fragment.showPage(ClassPage.ROSTER, null, false);
    }

    @Override
    public void handleFailure(VolleyError e) {
        // Failures are ignored.
    }
}
