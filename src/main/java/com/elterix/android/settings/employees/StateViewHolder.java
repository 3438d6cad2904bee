package com.elterix.android.settings.employees;

import android.widget.TextView;

/**
 * Holds the text view of one state drop-down row and is stored as that view's tag.
 */
public final class StateViewHolder
{
  public TextView textView;
}
