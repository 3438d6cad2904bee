/*
 * Turns a Benefit into its name, typed as a CharSequence.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.bookerobject.memberships.Benefit

private object BenefitNameMapper : (Benefit) -> CharSequence by { it.name }
