/*
 * Shows the user's locations in a list and, once one is tapped, checks that the location can be
 * worked in before telling the listener. onCreateView shows a loading dialog and asks for the
 * locations. LocationListCallback fills the list and sends a tap to selectLocation, which saves
 * the choice, shows a fresh dialog and starts the token step. continueWithToken fires three
 * preload requests that share one latch; their callbacks set the three availability flags. A
 * waiting thread reports back on the main thread once all three have answered or 60 seconds have
 * passed.
 */
package com.elterix.android.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.BookerVolleyClient;
import com.elterix.android.bookerobject.Location;
import com.elterix.android.bookerobject.User;
import com.elterix.android.fragments.ProgressDialogFragment;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The list of locations a brand user may work in. Choosing one moves the token to that location
 * (its context), checks that the location has employees, rooms and services, then tells the
 * listener. Used after sign-in (LoginLoadingFragment) and from the drawer's location switch.
 */
public class LocationPickerFragment extends Fragment {

    /** Errors while loading or choosing a location. */
    public interface LocationPickerListener {
        void onError(String error);
    }

    /**
     * A listener of this type receives either outcome: the chosen location or an error message.
     */
    public interface OnLocationChosenListener extends LocationPickerListener {
        void onLocationChosen(LocationPickerFragment fragment, Location location);
    }

    /**
     * Set by LocationListCallback's item click just before selectLocation, so it holds the last
     * tapped location; null until a row is tapped.
     */
    public Location location;

    private OnLocationChosenListener callback;
    /**
     * Read by the adapter each time a row is bound, so a change affects only rows drawn
     * afterwards.
     */
    private boolean showLastVisited = true;
    private ListView locationList;
    /**
     * Replaced in selectLocation, so the dialog continueWithToken dismisses is whichever one this
     * field holds when its result is posted.
     */
    private ProgressDialogFragment loadingDialog;
    /**
     * The three flags are reset by continueWithToken and set by the preload callbacks; all three
     * must be true for the location to be chosen.
     */
    private boolean employeesAvailable;
    private boolean roomsAvailable;
    private boolean treatmentsAvailable;

    public void setShowLastVisited(boolean showLastVisited) {
        this.showLastVisited = showLastVisited;
    }

    public void setOnLocationChosenListener(OnLocationChosenListener listener) {
        this.callback = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_picker_fragment, container, false);
        locationList = view.findViewById(R.id.location_picker_list);
        // Shown before the request so it covers the wait; LocationListCallback dismisses it on
        // success, on an empty list and on failure.
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getChildFragmentManager(), "LocationPickerLoading");
        BookerApi.getUserLocations(this, new LocationListCallback(this));
        return view;
    }

    /**
     * Keeps the choice as this user's last location and checks the location with the session's
     * token (LocationTokenListener's path); the token moves to the location's context when the
     * loading screen loads it (LoginLoadingFragmentViewModel.setBrandLocation).
     */
    static void selectLocation(LocationPickerFragment fragment, Location location) {
        String token = BookerVolleyClient.getAccessToken();
        // Uses the same key that LocationListCallback reads (brand id + user name +
        // "LastLocation"), so the next list marks this location; apply writes to disk in the
        // background.
        ApplicationController.getInstance().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).edit()
                .putString(User.getBrandId(token) + User.getUserName(token) + "LastLocation", location.getLocationId())
                .apply();
        // A new dialog covers the availability checks, since the one from onCreateView was
        // dismissed when the list arrived.
        fragment.loadingDialog = new ProgressDialogFragment();
        fragment.loadingDialog.show(fragment.getChildFragmentManager(), "LocationPickerLoading");
        new LocationTokenListener(fragment, location, fragment.callback).onTokenUpdated(token);
    }

    /**
     * With the new token the location's employees, rooms and services are asked for; a location
     * without all three can't be worked in.
     */
    static void continueWithToken(LocationPickerFragment fragment, LocationPickerListener listener, Location location, String token) {
        BookerVolleyClient.setAccessToken(token);
        // Cleared so that results from an earlier check can't make this location pass.
        fragment.employeesAvailable = false;
        fragment.roomsAvailable = false;
        fragment.treatmentsAvailable = false;
        // One count per request; EmployeesPreloadCallback counts down on a full result, an empty
        // result and a failure alike, so the wait ends once all three have answered.
        CountDownLatch latch = new CountDownLatch(3);
        // A single owner is shared by the three callbacks; EmployeesPreloadCallback reaches this
        // fragment through owner.fragment to set its flag.
        UserLocationsCallback owner = new UserLocationsCallback(fragment);
        BookerApi.findAllEmployees(null, null, new EmployeesPreloadCallback(owner, fragment, "LocationPickerFragment", latch));
        BookerApi.findRooms(null, null, new RoomsPreloadCallback(owner, fragment, "LocationPickerFragment", latch));
        BookerApi.findTreatments(null, true, new TreatmentsPreloadCallback(owner, fragment, "LocationPickerFragment", latch));
        // Bound to the main looper, so the outcome and the dialog are handled on the UI thread,
        // not on the waiting thread.
        Handler main = new Handler(Looper.getMainLooper());
        // await blocks, so it runs on its own thread and the main thread stays free while the
        // requests run.
        new Thread(() -> {
            try {
                // The boolean result is ignored: after a 60-second timeout the flags are read as
                // they stand, and any flag still false makes the location fail.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the result is still posted, so the listener hears
                // back either way.
                Thread.currentThread().interrupt();
            }
            main.post(() -> {
                // The dialog is touched only while the fragment is attached; the listener is told
                // even when it is not.
                if (fragment.isAdded()) {
                    fragment.loadingDialog.dismissAllowingStateLoss();
                }
                if (listener == null) {
                    return;
                }
                // The cast is needed because the parameter has the base type, so a listener passed
                // here must be an OnLocationChosenListener. For example, employees and rooms found
                // but no services gives the unsupported-account error.
                if (fragment.employeesAvailable && fragment.roomsAvailable && fragment.treatmentsAvailable) {
                    ((OnLocationChosenListener) listener).onLocationChosen(fragment, location);
                } else {
                    listener.onError(ApplicationController.getInstance().getString(R.string.login_error_unsupportedaccount));
                }
            });
        }).start();
    }

    static void onEmployeesAvailable(LocationPickerFragment fragment) {
        fragment.employeesAvailable = true;
    }

    static void onRoomsAvailable(LocationPickerFragment fragment) {
        fragment.roomsAvailable = true;
    }

    static void onTreatmentsAvailable(LocationPickerFragment fragment) {
        fragment.treatmentsAvailable = true;
    }

    static ProgressDialogFragment getLoadingDialog(LocationPickerFragment fragment) {
        return fragment.loadingDialog;
    }

    static OnLocationChosenListener getCallback(LocationPickerFragment fragment) {
        return fragment.callback;
    }

    static ListView getListView(LocationPickerFragment fragment) {
        return fragment.locationList;
    }

    static ListView getLocationList(LocationPickerFragment fragment) {
        return fragment.locationList;
    }

    /** The user's locations by name; the last one chosen is marked when showLastVisited is on. */
    public class LocationAdapter extends BaseAdapter {
        private final List<Location> locations;
        private final String lastLocationId;

        @SuppressWarnings("unchecked")
        public LocationAdapter(List<Location> locations, String lastLocationId) {
            // Copied before sorting, so the caller's list keeps its order.
            this.locations = new ArrayList<>(locations);
            // Positions, and with them item ids and clicks, refer to this sorted copy.
            Collections.sort(this.locations, new LocationComparator());
            this.lastLocationId = lastLocationId;
        }

        /**
         * Null business names compare as empty, so they sort before any named location; case is
         * ignored, so "alpha" and "Alpha" compare equal.
         */
        public static int compareLocations(Location first, Location second) {
            String a = first.getBusinessName() != null ? first.getBusinessName() : "";
            String b = second.getBusinessName() != null ? second.getBusinessName() : "";
            return a.compareToIgnoreCase(b);
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Location getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position in the sorted copy, not a location id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; both the name and the marker are set below, so
            // nothing from an earlier location stays.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.location_picker_item, parent, false);
            Location item = getItem(position);
            ((TextView) row.findViewById(R.id.location_picker_item_name)).setText(item.getBusinessName());
            TextView last = row.findViewById(R.id.location_picker_item_last);
            // Shown only when marking is on and the ids match; a null saved id, or a location with
            // no id, never matches.
            last.setVisibility(showLastVisited && item.getLocationId() != null
                    && item.getLocationId().equals(lastLocationId) ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
