/*
 * Wraps one integer method ID, which Gson writes under the "ID" key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MarketingMethod(@SerializedName("ID") val methodId: Int)
