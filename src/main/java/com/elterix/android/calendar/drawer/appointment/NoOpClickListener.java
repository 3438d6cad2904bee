/*
 * Given to the itinerary rows' erase and new buttons, so tapping them does nothing.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.view.View;

/**
 * A no-op OnClickListener.
 */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // No-op
    }
}
