/*
 * Holds one schedule row's views. position records the day currently bound, which
 * ScheduleDayCheckedListener checks to ignore stale toggles.
 */
package com.elterix.android.settings.locationHours;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class ScheduleDayViewHolder {
        public int position;
        public TextView titleView;
        public TextView hoursView;
        public SwitchCompat dayToggle;
    }
