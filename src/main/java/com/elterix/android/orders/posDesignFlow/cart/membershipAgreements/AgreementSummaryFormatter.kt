/*
 * Formats an order agreement's id, name and form URL as one log line.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.api.Responses.OrderAgreement

private fun OrderAgreement.agreementSummaryForLog(): CharSequence =
    "id=$agreementId name=$agreementName formUrl=$formUrl"
