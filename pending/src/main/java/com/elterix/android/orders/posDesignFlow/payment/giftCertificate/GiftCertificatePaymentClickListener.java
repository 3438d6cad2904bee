/*
 * Forwards clicks to one of four static GiftCertificatePaymentFragment handlers, chosen by the
 * selector given at construction. One listener class covers selecting a certificate, applying it,
 * showing the tip error toast and refreshing the tip group.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate;

import android.view.View;

public final class GiftCertificatePaymentClickListener implements View.OnClickListener {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final GiftCertificatePaymentFragment fragment;

    @Override
    public final void onClick(View view) {
        // Selectors 0, 1 and 2 each map to a single handler. Selector 3 and every other value,
        // including negatives, fall through to refreshTipGroup. The clicked view is passed to
        // whichever handler runs.
        switch (this.selector) {
            case 0: {
                GiftCertificatePaymentFragment.selectGiftCertificate(this.fragment, view);
                break;
            }
            case 1: {
                GiftCertificatePaymentFragment.onApplyClicked(this.fragment, view);
                break;
            }
            case 2: {
                GiftCertificatePaymentFragment.showTipErrorToast(this.fragment, view);
                break;
            }
            default: {
                GiftCertificatePaymentFragment.refreshTipGroup(this.fragment, view);
                break;
            }
        }
    }

    public GiftCertificatePaymentClickListener(GiftCertificatePaymentFragment giftCertificatePaymentFragment, int n) {
        this.selector = n;
        this.fragment = giftCertificatePaymentFragment;
    }
}
