/*
 * Feeds the employee list fragment's items to a list view, where each item is either an Employee
 * row with a name and an active switch or a String section header. It reads the fragment's items
 * list on every call and keeps no copy, so changes there show up when the list next redraws.
 * Tapping a name goes to an employee click listener, and toggling the switch goes to a status
 * check listener in mode 0.
 */
package com.elterix.android.settings.employees;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.User;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

public final class EmployeeListAdapter extends BaseAdapter
{
  public final EmployeeListFragment fragment;
  public final LayoutInflater inflater;
  /**
   * Computed once, when the adapter is built, so a later change of current user is not picked up.
   */
  public final boolean isAdmin = User.getCurrentUser().isAnyAdmin();

  public EmployeeListAdapter(EmployeeListFragment employeelistfragment)
  {
    fragment = employeelistfragment;
    inflater = employeelistfragment.getActivity().getLayoutInflater();
  }

  public final int getCount()
  {
    ArrayList items = fragment.items;
    if(items != null)
    {
      return items.size();
    } else
    {
      return 0;
    }
  }

  public final Object getItem(int i)
  {
    ArrayList items = fragment.items;
    // Positions at or past the end give null instead of throwing.
    if(items != null && i < items.size())
    {
      return fragment.items.get(i);
    } else
    {
      return null;
    }
  }

  public final long getItemId(int i)
  {
    return 0L;
  }

  public final View getView(int i, View view, ViewGroup viewgroup)
  {
    LayoutInflater layoutinflater;
    Employee employee;
    String s = null;
    if(fragment.items.get(i) instanceof Employee)
    {
      employee = (Employee)fragment.items.get(i);
    } else
    {
      employee = null;
    }
    if(fragment.items.get(i) instanceof String)
    {
      s = (String)fragment.items.get(i);
    }
    layoutinflater = inflater;
    // A recycled view is reused only if it carries a holder tag; section views are never tagged,
    // so an employee row never reuses one.
    if(employee != null && (view == null || view.getTag() == null))
    {
      view = layoutinflater.inflate(R.layout.settings_employee_list_item, viewgroup, false);
      EmployeeListViewHolder newHolder = new EmployeeListViewHolder();
      newHolder.nameView = (TextView)view.findViewById(R.id.name);
      newHolder.activeSwitch = (SwitchCompat)view.findViewById(R.id.active);
      view.setTag(newHolder);
    } else
    if(s != null)
    {
      // Section headers are plain strings and are never recycled
      View sectionView = layoutinflater.inflate(R.layout.settings_employee_list_section, viewgroup, false);
      ((TextView)sectionView.findViewById(R.id.name)).setText(s);
      return sectionView;
    }
    EmployeeListViewHolder holder = (EmployeeListViewHolder)view.getTag();
    // Storing the position lets the status listener check that this holder still shows the row it
    // was made for.
    holder.position = i;
    holder.nameView.setText(employee.getDisplayName());
    holder.nameView.setOnClickListener(new EmployeeClickListener(this, employee));
    if(!isAdmin)
    {
      holder.activeSwitch.setVisibility(View.INVISIBLE);
    }
    // Status ID 1 turns the switch on; a null status or any other ID turns it off.
    if(employee.getStatus() != null && employee.getStatus().getID() == 1L)
    {
      holder.activeSwitch.setChecked(true);
    } else
    {
      holder.activeSwitch.setChecked(false);
    }
    // The setChecked call above still fires the previous listener, but that listener holds the old
    // position, which no longer matches holder.position, so it shows no dialog.
    holder.activeSwitch.setOnCheckedChangeListener(new StatusCheckListener(this, holder, i, 0));
    return view;
  }
}
