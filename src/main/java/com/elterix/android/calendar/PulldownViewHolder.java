package com.elterix.android.calendar;

import android.widget.TextView;

/**
 * Holds the views of an individual item in the ActionBar Pulldown menu.
 */
public final class PulldownViewHolder {
    /**
     * True when the views come from the selected-title layout. getDropDownView uses this to decide
     * whether a view can be reused.
     */
    public boolean selected;
    public TextView dateView;
    public TextView titleView;
}
