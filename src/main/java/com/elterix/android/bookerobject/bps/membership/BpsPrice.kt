/*
 * Gson model holding an initiation fee and a recurring fee as nullable doubles, null when absent
 * from the JSON.
 */
package com.elterix.android.bookerobject.bps.membership

import com.google.gson.annotations.SerializedName

data class BpsPrice(
        @field:SerializedName("InitiationFee")
        val initiationFee: Double?,
        @field:SerializedName("RecurringFee")
        val recurringFee: Double?)
