/*
 * Caches a pick-list row's label, its checkbox and its last bound position.
 */
package com.elterix.android.customer.Details;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckBoxItemHolder {

    public TextView label;

    public CheckBox checkBox;

    public int position;
}
