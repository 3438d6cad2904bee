/*
 * Holds a check number, taken from JSON key CheckNumber, possibly null.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class BPSCheck(@SerializedName("CheckNumber") val checkNumber: String?)
