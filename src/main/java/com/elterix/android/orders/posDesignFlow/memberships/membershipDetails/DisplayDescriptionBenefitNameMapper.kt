package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.bookerobject.memberships.Benefit

// Maps a benefit to its name for the description text.
private object DisplayDescriptionBenefitNameMapper : (Benefit) -> CharSequence {
    /**
     * Only the benefit's name is shown; other benefit fields are ignored.
     */
    override fun invoke(benefit: Benefit): CharSequence = benefit.name
}
