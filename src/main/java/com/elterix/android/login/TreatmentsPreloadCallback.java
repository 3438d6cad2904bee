package com.elterix.android.login;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.TreatmentsResult;

import java.util.concurrent.CountDownLatch;

/**
 * Treatment preload request. The latch is counted down on every outcome so the waiting side never
 * stalls.
 */
class TreatmentsPreloadCallback extends ApiResultCallback<TreatmentsResult> {
    final UserLocationsCallback this$1;
    final CountDownLatch val$apiLatch;

    public TreatmentsPreloadCallback(UserLocationsCallback this$1, Fragment fragment, String tag, CountDownLatch countDownLatch) {
        super(fragment, tag);
        this.this$1 = this$1;
        this.val$apiLatch = countDownLatch;
    }

    @Override
    public void handleResponse(TreatmentsResult result) {
        this.val$apiLatch.countDown();
        // The fragment is notified only for a non-null result with at least one treatment.
        if (result != null && result.getItems().size() > 0) {
            LocationPickerFragment.onTreatmentsAvailable(this.this$1.fragment);
        }
    }

    @Override
    public void handleFailure(VolleyError error) {
        this.val$apiLatch.countDown();
    }
}
