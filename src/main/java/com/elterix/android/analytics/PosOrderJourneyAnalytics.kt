/*
 * Defines the labels for the POS order journey in two enums, one for payment methods and one for
 * line-item types. Each constant maps to a readable label.
 */
package com.elterix.android.analytics

/**
 * Analytics vocabulary for the POS order journey (payment methods and line-item types).
 */
class PosOrderJourneyAnalytics {

    enum class PaymentMethod(val label: String) {
        CASH("Cash"),
        CHECK("Check"),
        /**
         * The card variants share a "Credit Card —" prefix and differ only in how the card is
         * supplied.
         */
        CREDIT_CARD_ON_FILE("Credit Card — Card on File"),
        CREDIT_CARD_SWIPE("Credit Card — Card Reader / Swipe"),
        CREDIT_CARD_MANUAL("Credit Card — Manual Entry"),
        CREDIT_CARD_NON_INTEGRATED("Credit Card — Non-Integrated"),
        GIFT_CODE("Gift Code"),
        SERIES("Series"),
        MEMBERSHIP_BENEFIT("Membership Benefit"),
        STORE_CREDIT("Store Credit"),
        CHARGE_LATER("Charge Later"),
        CUSTOM("Custom"),
    }

    enum class ItemType(val label: String) {
        SERVICE("Service"),
        PRODUCT("Product"),
        /**
         * SERIES and STORE_CREDIT also exist in PaymentMethod with the same labels, but they are
         * separate constants of different types.
         */
        SERIES("Series"),
        MEMBERSHIP("Membership"),
        GIFT_CARD("Gift Card"),
        GIFT_CERTIFICATE("Gift Certificate"),
        STORE_CREDIT("Store Credit"),
        EMPLOYEE_TIP("Employee Tip"),
        SPECIAL("Special"),
    }
}
