/*
 * Returns the given String unchanged, typed as a CharSequence.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

private object DisplayDescriptionIdentity : (String) -> CharSequence by { it }
