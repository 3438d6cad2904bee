/*
 * Supplies the Navigation action from the gift certificate payment screen to the closed-order
 * screen. The private constructor blocks instances, so the static factory is the only entry point.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class GiftCertificatePaymentFragmentDirections {
    private GiftCertificatePaymentFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionGiftCertificatePaymentFragmentToClosedOrderFragment() {
        return new ActionOnlyNavDirections(R.id.action_giftCertificatePaymentFragment_to_closedOrderFragment);
    }
}
