/*
 * Holds one package as parsed by Gson, keyed by capitalized JSON names; every field is nullable,
 * so absent JSON keys arrive as null.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

/**
 * Converted to the app's ServicePackage by toBookerModel in BPSPackageKt.
 */
data class BPSPackage(
    @SerializedName("Treatments")
    val treatments: List<Treatment>?,

    @SerializedName("PackageItems")
    val packageItems: List<BPSPackageItem?>?,

    @SerializedName("DiscountAmount")
    val discountAmount: Double?,

    @SerializedName("Duration")
    val duration: Int?,

    @SerializedName("Id")
    val id: Long?,

    @SerializedName("Name")
    val name: String?,

    @SerializedName("OriginalPrice")
    val originalPrice: Double?,

    @SerializedName("Price")
    val price: Double?,

    @SerializedName("SKU")
    val sku: String?,

    @SerializedName("Description")
    val description: String?
)
