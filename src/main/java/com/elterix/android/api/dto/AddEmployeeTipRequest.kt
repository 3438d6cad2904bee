/*
 * Gson request body carrying EmployeeTipRequest entries for one order; orderId is sent under the
 * JSON key "ID".
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddEmployeeTipRequest(
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("ID")
        val orderId: Long,
        @SerializedName("EmployeeTips")
        val employeeTips: List<EmployeeTipRequest>
)
