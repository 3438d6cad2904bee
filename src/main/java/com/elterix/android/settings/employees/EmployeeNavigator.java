/*
 * Navigator type with no members; callers cast it to EmployeeNavigationFragment to switch pages.
 */
package com.elterix.android.settings.employees;

public interface EmployeeNavigator
{
}
