/*
 * Holds one integer method ID, serialized by Gson under the "ID" key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MembershipMethod(@SerializedName("ID") val methodId: Int)
