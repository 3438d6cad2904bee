/*
 * Holds the label TextView of a list row so it can be kept in the row's tag.
 */
package com.elterix.android.settings.services;

import android.widget.TextView;

public final class LabelViewHolder
{

    public TextView labelView;

    public LabelViewHolder()
    {
    }
}
