/*
 * Populates the location picker once the user's locations arrive. Every outcome dismisses the
 * loading dialog first. An empty result or a network failure is reported to the picker's callback
 * when one is set. A non-empty result builds the list adapter with the last used location and
 * wires item clicks to select a location.
 */
package com.elterix.android.login;

import android.content.Context;

import com.android.volley.VolleyError;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.api.Responses.UserLocationsResult;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;

class LocationListCallback extends ApiResultCallback<UserLocationsResult> {
    final LocationPickerFragment fragment;

    public LocationListCallback(LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(UserLocationsResult result) {
        // With no locations the dialog closes, the error is reported when a callback is set, and
        // no adapter is set.
        if (result.getResults().size() == 0) {
            LocationPickerFragment.getLoadingDialog(this.fragment).dismissAllowingStateLoss();
            if (LocationPickerFragment.getCallback(this.fragment) != null) {
                LocationPickerFragment.getCallback(this.fragment).onError(this.fragment.getString(R.string.no_live_locations));
            }
            return;
        }
        LocationPickerFragment.getLoadingDialog(this.fragment).dismissAllowingStateLoss();
        // The key joins the brand id, the user name and a fixed suffix, all taken from the access
        // token, so each user of each brand keeps a separate last location. For example, brand 7
        // and user user1 give 7user1LastLocation.
        String lastLocationKey = User.getBrandId(BookerVolleyClient.getAccessToken())
                + User.getUserName(BookerVolleyClient.getAccessToken())
                + "LastLocation";
        // The value is null when nothing has been saved yet.
        String lastLocation = ApplicationController.getInstance().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).getString(lastLocationKey, null);
        LocationPickerFragment.LocationAdapter adapter = this.fragment.new LocationAdapter(result.getResults(), lastLocation);
        LocationPickerFragment.getLocationList(this.fragment).setAdapter(adapter);
        LocationPickerFragment.getLocationList(this.fragment).setOnItemClickListener((parent, view, position, id) -> {
            // The clicked location is stored on the fragment's field before selection, and that
            // same field is what gets passed to selectLocation.
            this.fragment.location = ((LocationPickerFragment.LocationAdapter) parent.getAdapter()).getItem(position);
            LocationPickerFragment.selectLocation(this.fragment, this.fragment.location);
        });
    }

    @Override
    public void handleFailure(VolleyError error) {
        LocationPickerFragment.getLoadingDialog(this.fragment).dismissAllowingStateLoss();
        if (LocationPickerFragment.getCallback(this.fragment) != null) {
            // A VolleyError can carry a null message, and that null is passed on to onError
            // unchanged.
            LocationPickerFragment.getCallback(this.fragment).onError(error.getMessage());
        }
    }
}
