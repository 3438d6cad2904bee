package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

/** Log summary of one agreement row; only the length of the signed form URL is reported. */
internal val AgreementRowSummary: (MembershipAgreementCartRow) -> CharSequence = { row ->
    "id=${row.agreementId} name=${row.agreementName} signed=${row.isFullySigned} " +
        "memberships=${row.membershipNames.joinToString()} signedFormUrlChars=${row.signedFormUrl?.length ?: 0}"
}
