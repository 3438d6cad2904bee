package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

// Maps a description line to itself as a CharSequence.
private object DisplayDescriptionStringMapper : (String) -> CharSequence {
    /**
     * The string is returned unchanged, typed as a CharSequence.
     */
    override fun invoke(it: String): CharSequence = it
}
