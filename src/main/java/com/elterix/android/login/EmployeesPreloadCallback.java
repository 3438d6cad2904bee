/*
 * Handles the employees preload request made for the user's locations. It counts down a shared
 * latch on success and on failure alike, so a waiter on that latch is not held back by this
 * request.
 */
package com.elterix.android.login;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.EmployeesResult;

import java.util.concurrent.CountDownLatch;

class EmployeesPreloadCallback extends ApiResultCallback<EmployeesResult> {
    final UserLocationsCallback owner;
    final CountDownLatch apiLatch;

    public EmployeesPreloadCallback(UserLocationsCallback owner, Fragment fragment, String tag, CountDownLatch countDownLatch) {
        super(fragment, tag);
        this.owner = owner;
        this.apiLatch = countDownLatch;
    }

    @Override
    public void handleResponse(EmployeesResult result) {
        // The count drops before the result is checked, so a null or empty result still releases
        // the latch. Only a non-empty employee list notifies the location picker.
        this.apiLatch.countDown();
        if (result != null && result.getEmployees().size() > 0) {
            LocationPickerFragment.onEmployeesAvailable(this.owner.fragment);
        }
    }

    @Override
    public void handleFailure(VolleyError error) {
        this.apiLatch.countDown();
    }
}
