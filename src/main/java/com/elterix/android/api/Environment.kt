/*
 * Holds the settings for one environment as a data class that Gson fills from JSON. Each property
 * is read from the key named in its @SerializedName. @JvmField exposes each property to Java as a
 * plain public field, with no getter or setter. Gson does not run Kotlin's null checks, so a JSON
 * key that is missing can leave a non-null String property holding null.
 */
package com.elterix.android.api

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Of the 16 properties, four are nullable: merchantSubscription, internalSubscription,
 * mindBodyBaseUrl and employeeScheduleV2Api. Being a data class, equals, hashCode and copy cover
 * all 16 properties, and every one of them is mutable.
 */
data class Environment(
        @SerializedName("name")
        @JvmField
        var name: String,
        @SerializedName("merchantBaseUrl")
        @JvmField
        var merchantBaseUrl: String,
        @SerializedName("merchantApiPath")
        @JvmField
        var merchantApiPath: String,
        @SerializedName("fileApiPath")
        @JvmField
        var fileApiPath: String,
        @SerializedName("internalApiPath")
        @JvmField
        var internalApiPath: String,
        @SerializedName("identityBaseUrl")
        @JvmField
        var identityBaseUrl: String,
        @SerializedName("apikey")
        @JvmField
        var apikey: String,
        @SerializedName("apiSec")
        @JvmField
        var apiSec: String,
        @SerializedName("merchantSubscription")
        @JvmField
        var merchantSubscription: String?,
        @SerializedName("internalSubscription")
        @JvmField
        var internalSubscription: String?,
        @SerializedName("clientCreds")
        @JvmField
        var clientCreds: String,
        @SerializedName("v5baseUrl")
        @JvmField
        var v5baseUrl: String,
        @SerializedName("bpsBaseUrl")
        @JvmField
        var bpsBaseUrl: String,
        @SerializedName("crmBaseUrl")
        @JvmField
        var crmBaseUrl: String,
        @SerializedName("mindBodyBaseUrl")
        @JvmField
        var mindBodyBaseUrl: String?,
        @SerializedName("employeeScheduleV2Api")
        @JvmField
        var employeeScheduleV2Api: String?
)
