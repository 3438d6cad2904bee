package mapping

import com.elterix.android.bookerobject.BKRPOSPaymentType
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem

/**
 * Maps a payment already on the order to the point-of-sale payment type (tile) it was taken with.
 */
object PaymentItemTypeMapper {

    /**
     * A custom payment method wins; otherwise the payment method's id decides. Card payments (method
     * 1) are told apart by their card-reader charge (card-reader payments) and by how the card was
     * read (keyed or swiped). Null for a method none of the types fits.
     */
    @JvmStatic
    fun toBkrType(paymentItem: PaymentItem): BKRPOSPaymentType? {
        if (paymentItem.customPaymentMethodID != null) return BKRPOSPaymentType.CUSTOM
        return when (paymentItem.method?.id) {
            PaymentItem.PAYMENT_TYPE_CASH -> BKRPOSPaymentType.CASH
            PaymentItem.PAYMENT_TYPE_CHECK -> BKRPOSPaymentType.CHECK
            PaymentItem.PAYMENT_TYPE_GIFT_CERTIFICATE -> BKRPOSPaymentType.GIFT
            PaymentItem.PAYMENT_TYPE_CREDIT_ACCOUNT -> BKRPOSPaymentType.STORE_CREDIT
            Order.SERIES_METHOD_ID, Order.MEMBERSHIP_METHOD_ID -> BKRPOSPaymentType.SERIES_AND_BENEFITS
            Order.MARKETING_METHOD_ID -> BKRPOSPaymentType.CUSTOM
            PaymentItem.PAYMENT_TYPE_EXTERNAL_CREDIT_CARD -> BKRPOSPaymentType.NON_INT_CC
            PaymentItem.PAYMENT_TYPE_CREDIT_CARD -> {
                val external = paymentItem.externalCreditCardPayment
                val entry = external?.entryType?.lowercase()
                val keyed = entry != null && (entry.contains("key") || entry.contains("manual"))
                val read = paymentItem.creditCard?.swipeData != null || (entry != null && !keyed)
                if (external?.mindbodyPaymentsChargeId != null) {
                    when {
                        keyed -> BKRPOSPaymentType.MANUAL_CC_NGP
                        read -> BKRPOSPaymentType.SWIPE_CC_NGP
                        else -> BKRPOSPaymentType.CARD_ON_FILE_NGP
                    }
                } else if (read) {
                    BKRPOSPaymentType.SWIPE_CC
                } else {
                    BKRPOSPaymentType.MANUAL_CC
                }
            }
            else -> null
        }
    }
}
