package paymenttype

import com.elterix.android.bookerobject.BKRPOSPaymentType
import com.elterix.android.bookerobject.PaymentItem
import mapping.PaymentItemTypeMapper

/**
 * The point-of-sale payment type of a payment on the order; the same mapping as
 * [PaymentItemTypeMapper.toBkrType].
 */
object PaymentTypeResolver {
    @JvmStatic
    fun resolve(paymentItem: PaymentItem): BKRPOSPaymentType? = PaymentItemTypeMapper.toBkrType(paymentItem)
}
