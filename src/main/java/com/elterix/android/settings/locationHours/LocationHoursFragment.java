package com.elterix.android.settings.locationHours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

/**
 * Settings page "Hours of operation": hosts the location's weekly hours (LocationHoursListFragment)
 * and the pages opened from it; keeps the schedules last loaded.
 */
public class LocationHoursFragment extends Fragment implements LocationHoursListener {

    public ArrayList<LocationDaySchedule> schedules;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_hours_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.location_hours_container) == null) {
            refresh();
        }
    }

    /**
     * Shows the location's hours again, loaded anew.
     */
    public void refresh() {
        FragmentManager manager = getChildFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        LocationHoursListFragment list = new LocationHoursListFragment();
        list.listener = this;
        list.scheduleState = this;
        manager.beginTransaction().replace(R.id.location_hours_container, list).commit();
    }

    /**
     * Leaves the page shown on top, back to the one below it.
     */
    public void goBack() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }
}
