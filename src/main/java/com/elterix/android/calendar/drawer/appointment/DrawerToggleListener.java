/*
 * Keeps a label in step with a sliding drawer: closing the drawer sets it to "More Options" and
 * opening it sets "Fewer Options".
 */
package com.elterix.android.calendar.drawer.appointment;

import android.widget.TextView;

import android.widget.SlidingDrawer;

public final class DrawerToggleListener implements SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener {
    /**
     * The label whose text is replaced on every open or close event.
     */
    public final TextView toggleLabel;

    public DrawerToggleListener(TextView toggleLabel) {
        this.toggleLabel = toggleLabel;
    }

    @Override
    public final void onDrawerClosed() {
        this.toggleLabel.setText("More Options");
    }

    @Override
    public final void onDrawerOpened() {
        this.toggleLabel.setText("Fewer Options");
    }
}
