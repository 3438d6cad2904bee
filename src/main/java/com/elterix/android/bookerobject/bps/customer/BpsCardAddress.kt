/*
 * Card billing address from JSON, carrying only the zip code.
 */
package com.elterix.android.bookerobject.bps.customer

import com.google.gson.annotations.SerializedName

data class BpsCardAddress(
        @SerializedName("Zip")
        val zip: String?)
