/*
 * Keeps a row's name TextView in the view tag, so CategoryListAdapter can reuse it without another
 * lookup.
 */
package com.elterix.android.settings.services;

import android.widget.TextView;

public final class NameViewHolder
{

    public TextView nameView;

    public NameViewHolder()
    {
    }
}
