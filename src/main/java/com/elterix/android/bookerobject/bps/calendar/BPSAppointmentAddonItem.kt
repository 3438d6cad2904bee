/*
 * Holds one add-on line of a BPS appointment as Gson parses it from JSON, and converts it into the
 * app's AddOnItem model.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.AddOnItem
import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName

/**
 * BPS appointment add-on item data model
 */
data class BPSAppointmentAddonItem(
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("ItemTypeId")
        val itemTypeId: Long?,
        @SerializedName("Name")
        val name: String?,
        @SerializedName("Quantity")
        val quantity: Long?,
        @SerializedName("TagPrice")
        val tagPrice: Currency?
)

fun BPSAppointmentAddonItem.toBookerModel(): AddOnItem {
    val result = AddOnItem()
    /**
     * A missing id, type id or quantity becomes 0 and a missing name becomes an empty string;
     * tagPrice is passed through as is and may stay null.
     */
    result.itemID = this.id ?: 0
    result.itemTypeID = this.itemTypeId ?: 0
    result.name = this.name ?: ""
    result.quantity = this.quantity ?: 0
    result.tagPrice = this.tagPrice
    return result
}
