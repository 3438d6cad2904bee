/*
 * Groups a customer with their credit account, gift certificates and series. Each property is
 * nullable and can only be set privately.
 */
package com.elterix.android.bookerobject

import java.io.Serializable

class CustomerPaymentBlock : Serializable {
	var creditAccount: CreditAccount? = null
		private set
	var customer: Customer? = null
		private set
	var giftCertificates: ArrayList<GiftCertificate>? = null
		private set
	var series: ArrayList<SeriesBlock>? =null
		private set
}
