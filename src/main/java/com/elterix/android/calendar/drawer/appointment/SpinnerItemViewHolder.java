/*
 * Caches a spinner drop-down row's label and check icon, stored as the row's tag.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.widget.ImageView;
import android.widget.TextView;

public final class SpinnerItemViewHolder {
    public TextView textView;
    public ImageView checkView;
}
