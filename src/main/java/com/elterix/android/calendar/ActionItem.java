/*
 * Immutable pairing of a label string with an ActionListener callback, both set at construction.
 */
package com.elterix.android.calendar;

public final class ActionItem {
    public final String label;

    public final ActionListener callback;

    public ActionItem(String label, ActionListener callback)
    {
        this.label = label;
        this.callback = callback;
    }
}
