/*
 * Phone entry read from JSON as a format string and a number string.
 */
package com.elterix.android.bookerobject.bps.customer

import com.google.gson.annotations.SerializedName

data class BPSPhone(
        @SerializedName("Format")
        val format: String?,
        @SerializedName("Number")
        val number: String?)
