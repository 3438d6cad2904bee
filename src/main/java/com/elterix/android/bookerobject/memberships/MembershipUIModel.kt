package com.elterix.android.bookerobject.memberships

/**
 * Display-side membership level with its payment item IDs and paid flag.
 */
data class MembershipUIModel(
    val levelName: String,
    val paymentItemIds: List<Int>,
    val isPaid: Boolean
)
