/*
 * Reacts to edits in phone-related fields. Modes 0 and 1 check the create form's mobile and home
 * numbers against the country picked in the matching spinner. For the United States they also
 * rewrite the text into the (999) 999-9999 mask. Mode 2 parses a CRM field's text into its decimal
 * value. The last masked text is kept in value, so the edit caused by setText can be told apart
 * from typing.
 */
package com.elterix.android.settings.employees;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.FieldUtils;

import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.customer.Details.InflaterHolder;

import java.io.Serializable;

public final class PhoneTextWatcher
  implements TextWatcher
{
  public final int mode;
  public final Object target;
  /**
   * In modes 0 and 1, the last masked string written back; in mode 2, the CRMFieldValue being
   * edited.
   */
  public Serializable value;

  public PhoneTextWatcher(EmployeeCreateFragment employeecreatefragment, int mode)
  {
    this.mode = mode;
    target = employeecreatefragment;
  }

  public PhoneTextWatcher(InflaterHolder inflaterholder, CRMFieldValue crmfieldvalue)
  {
    mode = 2;
    target = inflaterholder;
    value = crmfieldvalue;
  }

  public final void afterTextChanged(Editable editable)
  {
    switch(mode)
    {
    case 0:
    {
      String s = editable.toString().trim();
      String previous = (String)value;
      // Skip the change made by applying the mask below
      if(previous == null || s == null || !previous.equals(FieldUtils.applyPhoneMask("(999) 999-9999", s)))
      {
        EmployeeCreateFragment employeecreatefragment = (EmployeeCreateFragment)target;
        Country country = employeecreatefragment.countries.getCountryAt(employeecreatefragment.mobileCountrySpinner.getSelectedItemPosition());
        // The error check runs when the field holds more than a lone "(" or when mobile is marked
        // required. Example: the text "(" with required unticked just clears the error.
        if(s.length() != 0 && !s.equalsIgnoreCase("(") || employeecreatefragment.mobileRequiredCheck.isChecked())
        {
          // A required but empty field gets no error here, because the length check needs at least
          // one character.
          if(s.length() >= 1 && !FieldUtils.isPhoneLengthValid(country, s))
          {
            employeecreatefragment.mobilePhone.setError("Phone must Be Valid");
          } else
          {
            employeecreatefragment.mobilePhone.setError(null);
          }
        } else
        {
          employeecreatefragment.mobilePhone.setError(null);
        }
        // The name is compared in lower case, so only a country named "united states", in any
        // letter case, gets the mask.
        if(country.name.toLowerCase().equals("united states"))
        {
          String masked = FieldUtils.applyPhoneMask("(999) 999-9999", s);
          // value is set before setText because setText calls this watcher again, and that nested
          // call compares its text with value to skip itself.
          value = masked;
          employeecreatefragment.mobilePhone.setText(masked);
          EditText edittext = employeecreatefragment.mobilePhone;
          // setText moves the cursor, so it is put back at the end of the new text.
          edittext.setSelection(edittext.getText().length());
        }
        // Only the mobile path refreshes the form.
        employeecreatefragment.refreshForm();
      }
      return;
    }
    case 1:
    {
      String s = editable.toString().trim();
      String previous = (String)value;
      if(previous == null || s == null || !previous.equals(FieldUtils.applyPhoneMask("(999) 999-9999", s)))
      {
        EmployeeCreateFragment employeecreatefragment = (EmployeeCreateFragment)target;
        Country country = employeecreatefragment.countries.getCountryAt(employeecreatefragment.homeCountrySpinner.getSelectedItemPosition());
        // Unlike the mobile case, the home number is always checked, so empty text gets an error
        // whenever the length check rejects it.
        if(!FieldUtils.isPhoneLengthValid(country, s))
        {
          employeecreatefragment.homePhone.setError("Phone must Be Valid");
        } else
        {
          employeecreatefragment.homePhone.setError(null);
        }
        if(country.name.toLowerCase().equals("united states"))
        {
          String masked = FieldUtils.applyPhoneMask("(999) 999-9999", s);
          value = masked;
          employeecreatefragment.homePhone.setText(masked);
          EditText edittext = employeecreatefragment.homePhone;
          edittext.setSelection(edittext.getText().length());
        }
      }
      return;
    }
    default:
      // Creates the CRMValue on the first edit so the decimal has somewhere to go.
      if(((CRMFieldValue)value).getValue() == null)
      {
        ((CRMFieldValue)value).setValue(new CRMValue());
      }
      // Text that does not parse, including empty text, clears the decimal.
      try
      {
        ((CRMFieldValue)value).getValue().setDecimalValue(Double.parseDouble(editable.toString()));
      }
      catch(Exception exception)
      {
        ((CRMFieldValue)value).getValue().setDecimalValue(null);
      }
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
