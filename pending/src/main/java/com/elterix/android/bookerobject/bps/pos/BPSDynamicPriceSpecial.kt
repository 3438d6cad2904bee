package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName

data class BPSDynamicPriceSpecial(
        @SerializedName("DiscountAmount")
        val discountAmount: Currency?,
        @SerializedName("DisplayName")
        val displayName: String?,
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("Special")
        val special: BPSSpecial?,
        @SerializedName("SpecialId")
        val specialId: Long?,
        @SerializedName("TagDiscountAmount")
        val tagDiscountAmount: Currency?)
