/*
 * Maps BPSGiftCertificate to GiftCertificate.
 */
@file:JvmName("BPSGiftCertificateKt")

package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.GiftCertificate

fun BPSGiftCertificate.toBookerModel(): GiftCertificate{
    // Null number becomes an empty string and null balance Currency(0.0); expirationDate stays
    // nullable.
    return GiftCertificate(
        number.orEmpty(),
        isGiftCard,
        remainingBalance ?: Currency(0.0),
        expirationDate
    )
}
