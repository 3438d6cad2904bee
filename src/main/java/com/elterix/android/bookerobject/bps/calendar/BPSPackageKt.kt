/*
 * Converts a parsed BPSPackage into the app's ServicePackage. Nullable lists become empty
 * ArrayLists, null package items are dropped, and null amounts, duration and id default to zero.
 * Each money value is wrapped in a Currency with the "USD" code.
 */
@file:JvmName("BPSPackageKt")

package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.ServicePackage

/**
 * BPSPackage
 */

fun BPSPackage.toBookerModel(): ServicePackage {
    val servicePackage = ServicePackage()
    servicePackage.treatments = ArrayList(
        treatments?.map { treatment -> com.elterix.android.bookerobject.Treatment(treatment.id, "") }
            ?: listOf()
    )

    servicePackage.items =
        ArrayList(packageItems?.filterNotNull()?.map { packageItem -> packageItem.toBookerModel() }
            ?: listOf())

    servicePackage.price = Currency(price ?: 0.0, "USD")
    servicePackage.duration = duration ?: 0
    servicePackage.name = name
    servicePackage.setSKU(sku)
    servicePackage.setDescription(description)
    servicePackage.setDiscountAmount(Currency(discountAmount ?: 0.0, "USD"))
    servicePackage.setOriginalPrice(Currency(originalPrice ?: 0.0, "USD"))
    servicePackage.setiD(id ?: 0L)
    return servicePackage
}
