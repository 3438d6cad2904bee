package com.elterix.android.login;

import com.android.volley.VolleyError;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.api.Responses.UserLocationsResult;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;

/**
 * Fills the location list from the user's locations and gives the adapter the last location saved
 * for this brand and user.
 */
class LocationListCallback extends ApiResultCallback<UserLocationsResult> {
    final LocationPickerFragment this$0;

    public LocationListCallback(LocationPickerFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleResponse(UserLocationsResult result) {
        // With no locations the dialog closes, the error is reported when a callback is set, and
        // no adapter is set.
        if (result.getResults().size() == 0) {
            LocationPickerFragment.getLoadingDialog(this.this$0).dismissAllowingStateLoss();
            if (LocationPickerFragment.getCallback(this.this$0) != null) {
                LocationPickerFragment.getCallback(this.this$0).onError(this.this$0.getString(R.string.no_live_locations));
            }
            return;
        }
        LocationPickerFragment.getLoadingDialog(this.this$0).dismissAllowingStateLoss();
        // The key joins brand id, user name and "LastLocation", so each user of each brand keeps a
        // separate last choice in "LocationPrefs".
        String lastLocationKey = User.getBrandId(BookerVolleyClient.getAccessToken())
                + User.getUserName(BookerVolleyClient.getAccessToken())
                + "LastLocation";
        // Mode 0 is Context.MODE_PRIVATE. The value is null when nothing has been saved yet.
        String lastLocation = ApplicationController.getInstance().getSharedPreferences("LocationPrefs", 0).getString(lastLocationKey, null);
        LocationPickerFragment.LocationAdapter adapter = this.this$0.new LocationAdapter(result.getResults(), lastLocation);
        LocationPickerFragment.getLocationList(this.this$0).setAdapter(adapter);
        LocationPickerFragment.getLocationList(this.this$0).setOnItemClickListener((parent, view, position, id) -> {
            LocationPickerFragment.LocationAdapter locationAdapter = (LocationPickerFragment.LocationAdapter) parent.getAdapter();
            // Stored on the fragment before selectLocation, so the chosen location remains
            // available after the selection.
            this.this$0.location = locationAdapter.getItem(position);
            LocationPickerFragment.selectLocation(this.this$0, this.this$0.location);
        });
    }

    @Override
    public void handleFailure(VolleyError error) {
        LocationPickerFragment.getLoadingDialog(this.this$0).dismissAllowingStateLoss();
        // The message passed on may be null, since a VolleyError need not carry one.
        if (LocationPickerFragment.getCallback(this.this$0) != null) {
            LocationPickerFragment.getCallback(this.this$0).onError(error.getMessage());
        }
    }
}
