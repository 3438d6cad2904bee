/*
 * Holds one label `TextView` as a public field, set by its user.
 */
package com.elterix.android.calendar.drawer.child;

import android.widget.TextView;

public final class ChildLabelHolder {
    public TextView textView;
}
