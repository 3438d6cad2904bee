/*
 * Sealed hierarchy of four severity cases, each carrying one message string, so a when over a tag
 * can be exhaustive.
 */
package com.elterix.android.bookerobject

sealed class POSSelectPaymentMethodPaymentTag{
    data class Error(val message: String): POSSelectPaymentMethodPaymentTag()
    data class Warning(val message: String): POSSelectPaymentMethodPaymentTag()
    data class Info(val message: String): POSSelectPaymentMethodPaymentTag()
    data class Success(val message: String): POSSelectPaymentMethodPaymentTag()
}
