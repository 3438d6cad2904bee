package com.elterix.android.settings.services;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds one list row's position and its switch and title views.
 */
public final class SwitchRowHolder {

    public int position;
    public SwitchCompat toggle;
    public TextView title;

}
