/*
 * Gson maps the access_token and refresh_token JSON keys here; either stays null when missing.
 */
package com.elterix.android.bookerobject.login

import com.google.gson.annotations.SerializedName

data class AccessTokenResult(
        @SerializedName("access_token") val accessToken: String?,
        @SerializedName("refresh_token") val refreshToken: String?
)
