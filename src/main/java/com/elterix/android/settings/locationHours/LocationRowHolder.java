/*
 * Holds one location row's views, kept in the row's tag by LocationHoursAdapter, plus the position
 * the row was last bound to.
 */
package com.elterix.android.settings.locationHours;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class LocationRowHolder {
    public SwitchCompat openSwitch;
    public int position;
    public TextView nameView;
    public TextView timeView;
}
