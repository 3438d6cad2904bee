package com.elterix.android.interfaces;

/**
 * Helper interface to be used if an activity/fragment wants to be notified of BackPressed event
 */
public interface OnBackPressListener {

    /**
     * Called when the system detects that the back button was pressed.
     * @return true if this activity/fragment has handled the back press.
     */
    boolean OnBackPressed();

}
