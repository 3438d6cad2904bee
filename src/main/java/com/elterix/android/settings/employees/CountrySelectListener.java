/*
 * Reacts to spinner selections on the employee create form, with behaviour set by a mode fixed at
 * construction: mode 0 loads the states of the selected country, and any other mode only refreshes
 * the form.
 */
package com.elterix.android.settings.employees;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Country;

public final class CountrySelectListener
  implements AdapterView.OnItemSelectedListener
{
  public final EmployeeCreateFragment form;
  public final int mode;

  public CountrySelectListener(EmployeeCreateFragment employeecreatefragment, int i)
  {
    mode = i;
    form = employeecreatefragment;
  }

  public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
  {
    switch(mode)
    {
    case 0:
      // Takes the position from the form's country spinner, not from the callback's own arguments.
      Country country = form.countries.getCountryAt(form.countrySpinner.getSelectedItemPosition());
      BookerApi.getCountryStates(form, country.iD, new StatesLoadCallback(form, null));
      return;
    default:
      form.refreshForm();
      return;
    }
  }

  public final void onNothingSelected(AdapterView adapterview)
  {
  }
}
