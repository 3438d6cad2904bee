/*
 * Caches one employee row's views and the list position it currently shows; an instance is stored
 * as the row view's tag.
 */
package com.elterix.android.settings.employees;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class EmployeeListViewHolder
{
  public SwitchCompat activeSwitch;
  public TextView nameView;
  public int position;
}
