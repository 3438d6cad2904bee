/*
 * Declares two string constants that only this file can use.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

private const val BUSY_TAG = "MembershipAgreementApiBusy"
private const val AGREEMENT_VIEW_LOG = "PosMembershipAgreementView"
