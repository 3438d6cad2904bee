/*
 * Holds one option row's name and value text views, stored as the row's tag.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.widget.TextView;

public final class OptionViewHolder {
    public TextView nameView;
    public TextView valueView;
}
