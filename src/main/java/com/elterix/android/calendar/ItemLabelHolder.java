/*
 * Holds the TextView for one list row's label, in one mutable field.
 */
package com.elterix.android.calendar;

import android.widget.TextView;

public final class ItemLabelHolder {
    public TextView label;
}
