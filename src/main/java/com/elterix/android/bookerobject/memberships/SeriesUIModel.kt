/*
 * Immutable value pairing a series with its payment item ids and paid state.
 */
package com.elterix.android.bookerobject.memberships

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class SeriesUIModel(val seriesName: String,
                         val seriesId: Int,
                         val paymentItemIds: List<Int>,
                         val isPaid: Boolean)
