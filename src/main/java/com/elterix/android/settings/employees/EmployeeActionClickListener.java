/*
 * Handles taps on the employee details screen's action buttons, with the action chosen by a mode
 * fixed at construction. Mode 0 reopens the employee on the NEW page through the navigator. Modes
 * 1 and 3 open an SMS composer for the mobile number. Mode 2 and the default dial a number picked
 * by the preferred phone type. Each SMS or dial intent is started only when the package manager
 * resolves an activity for it.
 */
package com.elterix.android.settings.employees;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elterix.android.bookerobject.EmployeeResult;

public final class EmployeeActionClickListener
  implements View.OnClickListener
{
  public final int mode;
  public final EmployeeDetailsFragment fragment;

  public EmployeeActionClickListener(EmployeeDetailsFragment employeedetailsfragment, int mode)
  {
    this.mode = mode;
    fragment = employeedetailsfragment;
  }

  public final void onClick(View view)
  {
    switch(mode)
    {
    case 0:
      if(fragment.navigator != null)
      {
        // Reuses the fragment's own arguments, so any other values in them reach the new page; a
        // new Bundle is made only when none were set.
        Bundle bundle = fragment.getArguments();
        if(bundle == null)
        {
          bundle = new Bundle();
        }
        bundle.putSerializable("EMPLOYEE_TAG", fragment.employee);
        // The NEW page receives the employee together with UPDATE_TAG set to true.
        bundle.putBoolean("UPDATE_TAG", true);
        ((EmployeeNavigationFragment)fragment.navigator).showPage(EmployeePage.NEW, bundle, true);
      }
      return;
    case 1:
    {
      EmployeeResult employeeResult = fragment.employeeResult;
      if(employeeResult != null && employeeResult.getMobilePhone() != null)
      {
        // Unlike mode 3, this path checks that employeeResult and its mobile number exist before
        // it builds the sms: URI.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", fragment.employeeResult.getMobilePhone(), null));
        if(intent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
        {
          fragment.startActivity(intent);
        }
      }
      return;
    }
    case 2:
    {
      Intent dialIntent;
      // Preferred type ID 1 with a home number dials the home number. Otherwise the mobile number
      // is dialled, and nothing happens when it is null. Example: preferred type 1 with no home
      // number falls back to the mobile number.
      if(fragment.employeeResult.getPreferredPhoneType().getID() == 1L && fragment.employeeResult.getHomePhone() != null)
      {
        dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + fragment.employeeResult.getHomePhone()));
      } else
      {
        if(fragment.employeeResult.getMobilePhone() == null)
        {
          return;
        }
        dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + fragment.employeeResult.getMobilePhone()));
      }
      if(dialIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
      {
        fragment.startActivity(dialIntent);
      }
      return;
    }
    case 3:
      // Expects employeeResult to be set and starts the intent only when some app can handle it.
      Intent smsIntent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", fragment.employeeResult.getMobilePhone(), null));
      if(smsIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
      {
        fragment.startActivity(smsIntent);
      }
      return;
    default:
    {
      Intent dialIntent;
      // Mirror of mode 2 with the numbers swapped: preferred type ID 1 dials the mobile number if
      // one exists, otherwise the home number is used, and nothing is dialled when the home number
      // is null.
      if(fragment.employeeResult.getPreferredPhoneType().getID() == 1L && fragment.employeeResult.getMobilePhone() != null)
      {
        dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + fragment.employeeResult.getMobilePhone()));
      } else
      {
        if(fragment.employeeResult.getHomePhone() == null)
        {
          return;
        }
        dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + fragment.employeeResult.getHomePhone()));
      }
      if(dialIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
      {
        fragment.startActivity(dialIntent);
      }
      return;
    }
    }
  }
}
