/*
 * Caches a radio row's button and the position it last bound.
 */
package com.elterix.android.customer.Details;

import android.widget.RadioButton;

public final class RadioButtonItemHolder {

    public RadioButton radioButton;

    public int position;
}
