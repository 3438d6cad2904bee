/*
 * Lists the states a card reader can report during a swipe payment.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader

enum class CTAReaderStatus {
    BLUE_TOOTH_OFF,

    NO_DEVICE_FOUND,

    DEVICE_NOT_READY,

    DEVICE_CONNECTING,

    DEVICE_READY,

    CARD_SWIPED_ERROR,

    CARD_SWIPED,

    ERROR
}
