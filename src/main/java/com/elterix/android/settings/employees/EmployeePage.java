/*
 * Enumerates eight employee page keys; DETAILS, SCHEDULE and ACTIONS are used by
 * PageNavigationClickListener.
 */
package com.elterix.android.settings.employees;

public enum EmployeePage
{
    LIST,
    NEW,
    ACTIONS,
    SCHEDULE,
    HOURS_SELECT,
    DETAILS,
    BACK,
    WEEK_SELECT
}
