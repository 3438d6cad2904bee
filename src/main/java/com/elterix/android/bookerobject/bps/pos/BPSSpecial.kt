/*
 * Holds one special offer decoded from JSON under the capitalized keys in its SerializedName
 * annotations, with every field nullable since any key may be absent.
 */
package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * specialDescription reads the JSON key Description; discountType is a BPSType whose id
 * toBookerModel turns into an Int code.
 */
data class BPSSpecial(
    @SerializedName("Id")
    val id : Long?,
    @SerializedName("CouponCode")
    val couponCode : String?,
    @SerializedName("Description")
    val specialDescription : String?,
    @SerializedName("Name")
    val name : String?,
    @SerializedName("DisplayName")
    val displayName : String?,
    @SerializedName("DiscountAmount")
    val discountAmount : Double?,
    @SerializedName("ApplicableStartDate")
    val applicableStartDate : DateTime?,
    @SerializedName("ApplicableEndDate")
    val applicableEndDate : DateTime?,
    @SerializedName("DynamicPriceId")
    val dynamicPriceId : Long?,
    @SerializedName("DiscountType")
    val discountType : BPSType?
)
