/*
 * Holds a numbered series entry, its remaining quantity and series details.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class SeriesData(
    val identifier: Int,
    val seriesNo: String,
    val quantityRemaining: Number,
    val series: SeriesInfo
)
