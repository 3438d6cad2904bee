/*
 * Names numeric API error codes; isOrderStateError compares against INVALID_ORDER_STATE.
 */
package com.elterix.android.api

enum class BookerErrorCodes(val code: Int) {
    INVALID_ORDER_STATE(21),
    ;
}
