/*
 * Resumes the location-picking flow once the access token has been refreshed. At creation it
 * captures the fragment, the picker listener and the chosen location. On a token update it hands
 * all three, plus the new token, to the fragment's static continuation.
 */
package com.elterix.android.login;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Location;

public final class LocationTokenListener implements BookerApi.AccessTokenUpdateListener {
    public final LocationPickerFragment fragment;
    public final LocationPickerFragment.LocationPickerListener listener;
    public final Location location;

    public LocationTokenListener(LocationPickerFragment locationPickerFragment, Location location, LocationPickerFragment.LocationPickerListener locationPickerListener) {
        this.fragment = locationPickerFragment;
        this.listener = locationPickerListener;
        this.location = location;
    }

    @Override // com.elterix.android.api.BookerApi.AccessTokenUpdateListener
    public final void onTokenUpdated(String str) {
        LocationPickerFragment.continueWithToken(this.fragment, this.listener, this.location, str);
    }
}
