/*
 * Receives the outcome of a location-settings check made for the time clock fragment. On
 * completion it reads the reported settings states and shows an error toast unless location is
 * present, location is usable and GPS is usable. On failure with a resolvable exception it marks
 * the fragment as resolving and launches the system resolution dialog from the fragment's
 * activity.
 */
package com.elterix.android.employeeTimeClock;

import androidx.fragment.app.Fragment;

import com.elterix.android.orders.posDesignFlow.Utils;
import com.elterix.bookerandroid.R;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class LocationSettingsCallback implements OnFailureListener, OnCompleteListener<LocationSettingsResponse> {
    public final TimeClockFragment timeClockFragment;

    public LocationSettingsCallback(TimeClockFragment timeClockFragment) {
        this.timeClockFragment = timeClockFragment;
    }

    @Override
    public final void onComplete(Task<LocationSettingsResponse> task) {
        Fragment fragment = this.timeClockFragment;
        try {
            // getResult throws when the task did not succeed, and the catch below absorbs that
            // case. A failed task also reaches onFailure, which handles it there.
            LocationSettingsStates locationSettingsStates = ((LocationSettingsResponse) task.getResult()).getLocationSettingsStates();
            if (!locationSettingsStates.isLocationPresent() || !locationSettingsStates.isLocationUsable() || !locationSettingsStates.isGpsUsable()) {
                Utils.showErrorToastMessage(fragment.requireActivity(), fragment.getString(R.string.location_is_not_available));
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        TimeClockFragment fragment = this.timeClockFragment;
        if (exception instanceof ResolvableApiException) {
            try {
                // The flag is raised before the launch, so it stays set even if the launch throws.
                // The outcome is delivered to the activity under request code 2312.
                fragment.resolvingLocationSettings = true;
                ((ResolvableApiException) exception).startResolutionForResult(fragment.requireActivity(), 2312);
            } catch (Throwable e) {
            }
        }
    }
}
