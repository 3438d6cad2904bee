package com.elterix.android.settings.employees;

import androidx.fragment.app.Fragment;

/**
 * A list of employee names; DashboardSpinnerAdapter draws one row per name.
 */
public class EmployeeNamesFragment extends Fragment {
    public String[] names;
}
