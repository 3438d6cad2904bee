/*
 * Maps each payment type to a numeric ID and a display label. Lookup by ID scans all constants,
 * and isNGP picks out the three variants with IDs 9 to 11.
 */
package com.elterix.android.bookerobject

enum class BKRPOSPaymentType(val typeId: Int, val displayName: String) {
    NON_INT_CC(0, "Non-Integrated"),
    MANUAL_CC(1, "Enter Manually"),
    SWIPE_CC(2, "Swipe / Dip / Tap"),
    CARD_ON_FILE(3, "Credit Card"),
    CASH(4, "Cash"),
    CHECK(5, "Check"),
    CUSTOM(6, "Custom"),
    GIFT(7, "Gift Code"),
    SERIES_AND_BENEFITS(8, "Series & Benefits"),
    SWIPE_CC_NGP(9, "Card Reader"),
    /**
     * This shares the label "Credit Card" with CARD_ON_FILE, so labels are not unique and typeId
     * is the distinct key.
     */
    CARD_ON_FILE_NGP(10, "Credit Card"),
    MANUAL_CC_NGP(11, "Card Number"),
    STORE_CREDIT(12, "Store Credit"),
    CHARGE_LATER(13, "Charge Later");
    fun isNGP(): Boolean {
        return when (this) {
            CARD_ON_FILE_NGP, MANUAL_CC_NGP, SWIPE_CC_NGP -> true
            else -> false
        }
    }

    companion object {
        fun fromTypeId(typeId: Int): BKRPOSPaymentType {
            // An ID outside 0–13, such as 14, throws IllegalArgumentException instead of returning
            // null.
            return values().find { it.typeId == typeId }
                ?: throw IllegalArgumentException("Unknown typeId: $typeId")
        }
    }
}
