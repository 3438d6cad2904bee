/*
 * Shows the action menu for one employee, read from the EMPLOYEE_TAG argument, with buttons that
 * open the general info or schedule page through a page navigation listener in modes 0 and 1. A
 * back press returns to the employee list only for users who can view all schedules, are any kind
 * of admin, or hold the user manager role.
 */
package com.elterix.android.settings.employees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.User;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

public class EmployeeActionFragment extends Fragment implements OnBackPressListener {

	public Employee employee;

	public View rootView;

	public EmployeeNavigator navigator;

	@Override
	public final boolean OnBackPressed() {
		// Without a navigator the back press is not consumed, so the host handles it.
		if (navigator == null) {
			return false;
		}

		// Other users get false, and this fragment leaves the page unchanged.
		User currentUser = User.getCurrentUser();
		if (currentUser.isAllowViewAllSchedules() || currentUser.isAnyAdmin() || currentUser.isRole(User.Role.USER_MANAGER)) {
			((EmployeeNavigationFragment) navigator).showPage(EmployeePage.LIST, null, false);
			return true;
		}
		return false;
	}

	@Override
	public final View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.employee_action_fragment, container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			employee = (Employee) bundle.getSerializable("EMPLOYEE_TAG");
		}

		// The header's middle text is set only when an employee was passed in; otherwise the
		// layout's own text stays.
		if (employee != null)
			((BookerBarView) rootView.findViewById(R.id.booker_header)).setMiddleText(employee.getFullName());
		rootView.findViewById(R.id.general_info).setOnClickListener(new PageNavigationClickListener(this, 0));
		rootView.findViewById(R.id.schedule).setOnClickListener(new PageNavigationClickListener(this, 1));
	
		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

}
