/*
 * Holds one payment-on-file option. Outside code can only set its expiration blob and prepaid
 * flag; the other properties have private setters. Reading giftCertificate copies this object's
 * private balance into the certificate each time, so a returned certificate carries that balance.
 */
package com.elterix.android.bookerobject

import com.elterix.android.bookerobject.customerPayment.PaymentOnfileBenefit
import java.io.Serializable

class ApplicablePaymentOnFile : Serializable {

	/**
	 * There is one constant, with id 1. isNeverExpires converts expirationType's id with toInt and
	 * compares it to 1, so any other id, or a null blob or id, yields false.
	 */
	enum class ExpirationType(val id: Int) {
		DoesntExpire(1)
	}

	var benefitApplicableOrderItems: ArrayList<Order.ApplicableOrderItemBlock>? = null
		private set

	var expirationType: BookerBlob? = null
	private var balanceAmount: Currency? = null

	// Applies the balance amount to the gift certificate when both are present
	var giftCertificate: GiftCertificateBlock? = null
		get() {
			// This runs on every read, so setBalance is called again each time. If either value is
			// null, the certificate is returned unchanged.
			field?.let { certificate ->
				balanceAmount?.let { balance ->
					certificate.setBalance(balance.amount.toDouble(), balance.currencyCode)
				}
			}
			return field
		}
		private set

	var orderItemIDToApply: Long? = null
		private set
	var method: BookerBlob? = null
		private set
	var benefit: PaymentOnfileBenefit? = null
		private set
	var seriesApplicableOrderItems: ArrayList<Order.ApplicableOrderItemBlock>? = null
		private set
	var prePaidPaymentCanCompleteOrder: Boolean = false
	var series: SeriesBlock? = null
		private set
	var iD: Long? = null
		private set

	/** Whether the benefit never expires (expiration type "doesn't expire"). */
	val isNeverExpires: Boolean
		get() = expirationType?.id?.toInt() == ExpirationType.DoesntExpire.id
}
