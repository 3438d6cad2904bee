/*
 * Holds an integer ID and a nullable name, read or written under Gson's ID and Name keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RedeemFor (@SerializedName("ID") val id: Int,
                      @SerializedName("Name") val name: String?)
