/*
 * Caches a carrier drop-down row's text view as that row's tag.
 */
package com.elterix.android.settings.employees;

import android.widget.TextView;

public final class CarrierViewHolder
{
    public TextView textView;
}
