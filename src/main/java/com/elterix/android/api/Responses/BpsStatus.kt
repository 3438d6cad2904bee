/*
 * Holds a status string and a numeric id read from the JSON keys Status and Id.
 */
package com.elterix.android.api.Responses

import com.google.gson.annotations.SerializedName

data class BpsStatus (
        @SerializedName("Status")
        val status:String,

        @SerializedName("Id")
        val id:Long
        )
