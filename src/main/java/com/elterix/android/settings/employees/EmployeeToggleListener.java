/*
 * Keeps the create form's phone checkboxes in step, with behaviour set by a mode fixed at
 * construction. Mode 0 and the default pair the home and mobile checks, and mode 1 controls the
 * SMS notice.
 */
package com.elterix.android.settings.employees;

import android.view.View;
import android.widget.CompoundButton;

import com.elterix.android.bookerobject.FeatureSettings;

public final class EmployeeToggleListener implements CompoundButton.OnCheckedChangeListener
{
  public final EmployeeCreateFragment form;
  public final int mode;

  public EmployeeToggleListener(EmployeeCreateFragment employeecreatefragment, int i)
  {
    mode = i;
    form = employeecreatefragment;
  }

  public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
  {
    switch(mode)
    {
    case 0:
      // Ticking this box clears the home check. Unticking it turns the home check back on only
      // when the home number has text, so a filled number keeps one box of the pair ticked.
      if(flag)
      {
        form.homePhoneCheck.setChecked(false);
      } else
      if(form.homePhone.getText().toString().trim().length() > 0)
      {
        form.homePhoneCheck.setChecked(true);
      }
      return;
    case 1:
      if(form.mobilePhone.getText().length() == 0)
      {
        form.mobilePhone.setError(null);
      }
      if(flag)
      {
        // The notice appears only when enhanced SMS is off in the location's feature settings;
        // unticking always hides it.
        if(!FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms())
        {
          form.smsNotice.setVisibility(View.VISIBLE);
        }
      } else
      {
        form.smsNotice.setVisibility(View.GONE);
      }
      form.refreshForm();
      return;
    default:
      if(flag)
      {
        form.mobilePhoneCheck.setChecked(false);
      } else
      if(form.mobilePhone.getText().toString().trim().length() > 0)
      {
        form.mobilePhoneCheck.setChecked(true);
      }
      return;
    }
  }
}
