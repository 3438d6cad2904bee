/*
 * Handles the treatments preload request made for the user's locations. It counts down a shared
 * latch on success and on failure alike, so a waiter on that latch is not held back by this
 * request.
 */
package com.elterix.android.login;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.TreatmentsResult;

import java.util.concurrent.CountDownLatch;

class TreatmentsPreloadCallback extends ApiResultCallback<TreatmentsResult> {
    final UserLocationsCallback owner;
    final CountDownLatch apiLatch;

    public TreatmentsPreloadCallback(UserLocationsCallback owner, Fragment fragment, String tag, CountDownLatch countDownLatch) {
        super(fragment, tag);
        this.owner = owner;
        this.apiLatch = countDownLatch;
    }

    @Override
    public void handleResponse(TreatmentsResult result) {
        // Counting down first means a null or empty result still releases the latch. Only a
        // non-empty treatment list notifies the location picker.
        this.apiLatch.countDown();
        if (result != null && result.getItems().size() > 0) {
            LocationPickerFragment.onTreatmentsAvailable(this.owner.fragment);
        }
    }

    @Override
    public void handleFailure(VolleyError error) {
        this.apiLatch.countDown();
    }
}
