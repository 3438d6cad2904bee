package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE

// Stores the entered CVV, falling back to ZERO_VALUE when none is given.
private class OnViewCreatedCvvHandler(private val fragment: MembershipDetailsFragment)
    : (String?) -> Unit {

    override fun invoke(cvv: String?) {
        // A null CVV is stored as ZERO_VALUE, so this handler never sets enteredCvv to null.
        fragment.viewModel.enteredCvv.value = cvv ?: ZERO_VALUE
    }
}
