/*
 * Enum whose value strings are compared against the raw PayrollSettings restriction text.
 */
package com.elterix.android.bookerobject.v5Api.Location

enum class EmployeeClockInOutRestriction(val value : String) {
    WebBrowserAndMobileApps("WebBrowserAndMobileApps")
}
