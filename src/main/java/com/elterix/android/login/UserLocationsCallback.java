/*
 * Handles the reply to the user-locations request for LocationPickerFragment. A null or empty
 * result and a network failure both close the loading dialog and report an error through the
 * fragment's callback, if one is set. Otherwise the list view gets an adapter over the locations
 * and the last saved location. A click stores the chosen item in the fragment and passes it to
 * selectLocation.
 */
package com.elterix.android.login;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.api.Responses.UserLocationsResult;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;

class UserLocationsCallback extends ApiResultCallback<UserLocationsResult> {
    final LocationPickerFragment fragment;

    public UserLocationsCallback(LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(UserLocationsResult response) {
        // A null response, a null list and an empty list are all treated as having no locations.
        if (response == null || response.getResults() == null || response.getResults().isEmpty()) {
            LocationPickerFragment.getLoadingDialog(this.fragment).dismissAllowingStateLoss();
            // With no callback set, the dialog closes and nothing reports the empty result.
            if (LocationPickerFragment.getCallback(this.fragment) != null) {
                LocationPickerFragment.getCallback(this.fragment).onError(this.fragment.getString(R.string.no_live_locations));
                return;
            }
            return;
        }
        LocationPickerFragment.getLoadingDialog(this.fragment).dismissAllowingStateLoss();
        // The saved location is read from the LocationPrefs store under a key made of brand id,
        // user name and "LastLocation", the first two taken from the current access token. It is
        // null when nothing is saved.
        LocationPickerFragment.LocationAdapter adapter = this.fragment.new LocationAdapter(response.getResults(), ApplicationController.getInstance().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).getString((User.getBrandId(BookerVolleyClient.getAccessToken()) + User.getUserName(BookerVolleyClient.getAccessToken())) + "LastLocation", null));
        LocationPickerFragment.getListView(this.fragment).setAdapter(adapter);
        LocationPickerFragment.getListView(this.fragment).setOnItemClickListener((parent, view, position, id) -> onLocationClick(parent, view, position, id));
    }

    private void onLocationClick(AdapterView parent, View view, int position, long id) {
        this.fragment.location = ((LocationPickerFragment.LocationAdapter) parent.getAdapter()).getItem(position);
        LocationPickerFragment.selectLocation(this.fragment, this.fragment.location);
    }

    @Override
    public void handleFailure(VolleyError formattedError) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // fragment's state is saved, since the reply can arrive at any time.
        LocationPickerFragment.getLoadingDialog(this.fragment).dismissAllowingStateLoss();
        if (LocationPickerFragment.getCallback(this.fragment) != null) {
            // Passes the VolleyError message, which can be null.
            LocationPickerFragment.getCallback(this.fragment).onError(formattedError.getMessage());
        }
    }
}
