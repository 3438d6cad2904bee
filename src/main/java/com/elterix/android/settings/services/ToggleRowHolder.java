package com.elterix.android.settings.services;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds one list row's position with its title and switch views.
 */
public final class ToggleRowHolder {

    public int position;
    public TextView title;
    public SwitchCompat toggle;

}
