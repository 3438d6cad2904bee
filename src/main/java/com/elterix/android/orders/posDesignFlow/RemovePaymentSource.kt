/*
 * Five constants with no extra data, told apart only by name and ordinal.
 */
package com.elterix.android.orders.posDesignFlow

enum class RemovePaymentSource {
    OnCardReadingScreenBackPressed,
    OnCardReadingMoveToManual,
    Default,
    StripeTerminalError,
    PaymentAPIError,
}
