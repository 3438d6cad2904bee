package com.elterix.android.bookerobject

fun Order.isPaymentInProgressOnWeb(): Boolean {
	if (this.payment.paymentItems.isEmpty()) {
		return false
	}

	val salonSettingsDesktopId = 1L

	// A location whose POS version ID is 1 never reports a web payment in progress.
	if (FeatureSettings.getLocationFeatureSettings()?.posVersion?.id == salonSettingsDesktopId) {
		return false
	}

	this.payment.paymentItems.forEach {
		// an unpaid item without a status or with a pending status is still in progress
		if (!it.isPaid && (it.status == null || it.status?.id?.toInt() == Status.PENDING.value)) {
			return true
		}
	}

	return false
}
