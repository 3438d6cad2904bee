/*
 * Defines one file-private string constant, equal to the bridge's log tag.
 */
package com.elterix.android.api

private const val TAG = "EmployeeSchedule"
