/*
 * Pairs an employee with a mutable selected flag for the selection list, starting unselected.
 */
package com.elterix.android.settings.services;

import com.elterix.android.bookerobject.Employee;

public final class SelectableEmployee {

	public final Employee employee;
	public boolean selected = false;
	
	public SelectableEmployee(Employee employee) {
		this.employee = employee;
	}
}
