package com.elterix.android.settings.services;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds one list row's position together with its switch and label views.
 */
public final class TitleSwitchRowHolder {

    public int position;
    public SwitchCompat toggle;
    public TextView label;

}
