/*
 * Handles a row's active switch by asking for confirmation before the status changes. Mode 0
 * serves employee list rows and gives the dialog's callback both the employee and this listener.
 * Any other mode serves service rows in a calendar list adapter and passes the treatment and the
 * new state to a treatment status callback. The dialog cannot be cancelled, so the user has to
 * pick one of its buttons.
 */
package com.elterix.android.settings.employees;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import app.booker.ui.CompositeHelper;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.settings.services.ServiceListFragment;
import com.elterix.android.settings.services.ToggleRowHolder;
import com.elterix.android.settings.services.TreatmentStatusCallback;

import java.util.ArrayList;

public final class StatusCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final BaseAdapter adapter;
  /**
   * An EmployeeListViewHolder in mode 0 and a ToggleRowHolder otherwise; both carry the row
   * position they currently show.
   */
  public final Object holderOrItem;
  public final int mode;
  /**
   * The row position this listener was made for; it is compared with the holder's current position
   * to ignore events from rows that were recycled.
   */
  public final int position;

  public StatusCheckListener(BaseAdapter adapter, Object holderOrItem, int position, int mode)
  {
    this.mode = mode;
    this.adapter = adapter;
    this.holderOrItem = holderOrItem;
    this.position = position;
  }

  public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
  {
    switch(mode)
    {
    case 0:
    {
      EmployeeListAdapter employeelistadapter = (EmployeeListAdapter)adapter;
      ArrayList items = employeelistadapter.fragment.items;
      EmployeeListViewHolder holder = (EmployeeListViewHolder)holderOrItem;
      // The employee is looked up at the holder's current position, not at the stored one.
      Employee employee = (Employee)items.get(holder.position);
      // Only confirm when the switch state differs from the employee's current status
      if(holder.position == position && (!flag || employee.getStatus().getID() != 1L) && (flag || employee.getStatus().getID() != 2L))
      {
        // Example: switching on an employee with status ID 2 opens the dialog, while switching on
        // one already at ID 1 does nothing.
        ConfirmDialogFragment confirmdialogfragment = new ConfirmDialogFragment();
        confirmdialogfragment.setCancelable(false);
        confirmdialogfragment.message = "Are you sure you want to change the status of this employee";
        CompositeHelper compositehelper = new CompositeHelper();
        compositehelper.secondary = this;
        compositehelper.primary = employee;
        confirmdialogfragment.callback = compositehelper;
        confirmdialogfragment.show(employeelistadapter.fragment.getFragmentManager(), "CONFIRM_EMPLOYEE_TAG");
      }
      return;
    }
    default:
    {
      CalendarListAdapter calendarlistadapter = (CalendarListAdapter)adapter;
      ArrayList items = (ArrayList)calendarlistadapter.items;
      ToggleRowHolder rowHolder = (ToggleRowHolder)holderOrItem;
      Treatment treatment = (Treatment)items.get(rowHolder.position);
      // Same guard for services: the dialog opens only when the new switch state differs from
      // isActive and the row still shows the same position.
      if(rowHolder.position == position && (!flag || !treatment.isActive()) && (flag || treatment.isActive()))
      {
        ConfirmDialogFragment confirmdialogfragment = new ConfirmDialogFragment();
        confirmdialogfragment.setCancelable(false);
        if(!flag)
        {
          confirmdialogfragment.message = "Are you sure you want to set this service as inactive?";
        } else
        {
          confirmdialogfragment.message = "Are you sure you want to set this service as active?";
        }
        confirmdialogfragment.callback = new TreatmentStatusCallback(this, treatment, flag);
        // The adapter's host is cast to ServiceListFragment to get a fragment manager.
        confirmdialogfragment.show(((ServiceListFragment)calendarlistadapter.host).getFragmentManager(), "CONFIRM_SERVICE_TAG");
      }
      return;
    }
    }
  }
}
