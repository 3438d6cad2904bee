/*
 * Holds a drop-down row's text view so StringArrayAdapter can reuse it.
 */
package com.elterix.android.settings;

import android.widget.TextView;

public final class ItemViewHolder
{
    public TextView textView;
}
