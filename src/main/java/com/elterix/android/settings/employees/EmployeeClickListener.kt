/*
 * Opens an employee's page from the list after logging a view event. The page depends on the
 * current user's role and on the clicked employee, and the employee is passed in the arguments
 * under EMPLOYEE_TAG. Nothing is navigated when the fragment has no navigator.
 */
package com.elterix.android.settings.employees

import android.os.Bundle
import android.view.View
import analytics.Analytics
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.User

class EmployeeClickListener(private val holder: EmployeeListAdapter, private val employee: Employee) : View.OnClickListener {
  override fun onClick(view: View) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    val analytics = Analytics.instance!!
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.instance!!.logEvent("SETTINGS_VIEW_EMPLOYEE", analytics.buildEventAttributes())
    if (holder.fragment.navigator != null) {
      val args = Bundle()
      args.putSerializable("EMPLOYEE_TAG", employee)
      val currentUser = User.getCurrentUser()
      // Admins see DETAILS for freelancers and ACTIONS for everyone else.
      if (currentUser.isAnyAdmin) {
        if (employee.isFreelancer) {
          (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.DETAILS, args, true)
        } else {
          (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.ACTIONS, args, true)
        }
      } else if (currentUser.isRole(User.Role.USER_MANAGER)) {
        // User managers get ACTIONS for themselves. For other employees the admin rule applies
        // when the manager may view all schedules; otherwise they get only DETAILS.
        if (employee.id == User.getCurrentUser().employeeID) {
          (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.ACTIONS, args, true)
        } else if (currentUser.isAllowViewAllSchedules) {
          if (employee.isFreelancer) {
            (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.DETAILS, args, true)
          } else {
            (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.ACTIONS, args, true)
          }
        } else {
          (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.DETAILS, args, true)
        }
      } else {
        // Any other role gets ACTIONS for its own entry. Another employee opens only when viewing
        // all schedules is allowed, and then it goes straight to SCHEDULE.
        if (employee.id == User.getCurrentUser().employeeID) {
          (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.ACTIONS, args, true)
        } else {
          if (currentUser.isAllowViewAllSchedules) {
            // PREV_PAGE_TAG sets LIST as the page to return to; without the permission the click
            // does nothing beyond the logged event.
            args.putSerializable("PREV_PAGE_TAG", EmployeePage.LIST)
            (holder.fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.SCHEDULE, args, true)
          }
        }
      }
    }
  }
}
