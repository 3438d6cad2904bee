/*
 * Caches a country drop-down row's text view as that row's tag.
 */
package com.elterix.android.settings.employees;

import android.widget.TextView;

public final class CountryViewHolder
{
    public TextView textView;
}
