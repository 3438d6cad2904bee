/*
 * After each edit, checks the create form's first name (mode 0) or email (any other mode), sets or
 * clears that field's error, and then refreshes the form.
 */
package com.elterix.android.settings.employees;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.FieldUtils;

public final class EmployeeTextWatcher
  implements TextWatcher
{
  public final EmployeeCreateFragment form;
  public final int mode;

  public EmployeeTextWatcher(EmployeeCreateFragment employeecreatefragment, int i)
  {
    mode = i;
    form = employeecreatefragment;
  }

  public final void afterTextChanged(Editable editable)
  {
    switch(mode)
    {
    case 0:
      // Input made only of whitespace counts as empty.
      if(editable.toString().trim().length() == 0)
      {
        form.firstNameField.setError("Enter First Name");
      } else
      {
        form.firstNameField.setError(null);
      }
      form.refreshForm();
      return;
    default:
      // Emptiness is checked before format, so a blank email gets the "Enter Email" message and
      // not the validity one.
      String s = editable.toString().trim();
      if(s.length() == 0)
      {
        form.emailField.setError("Enter Email");
      } else
      if(!FieldUtils.isValidEmail(s))
      {
        form.emailField.setError("Enter a valid Email");
      } else
      {
        form.emailField.setError(null);
      }
      form.refreshForm();
      return;
    }
  }

  public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }
}
