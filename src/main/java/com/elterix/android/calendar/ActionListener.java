/*
 * A single-method callback that takes no arguments and returns nothing, run through onAction.
 */
package com.elterix.android.calendar;

public interface ActionListener {
    void onAction();
}
