/*
 * Pairs a mutable list of waiver forms with the total page count and the total result count.
 */
package com.elterix.android.bookerobject.v5Api.waiverForms

import java.util.ArrayList

data class WaiverFormsResult
(
    val totalPages: Int,
    val totalResultsCount: Int,
    val data: ArrayList<WaiverForms>
)
