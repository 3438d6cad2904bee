/*
 * Routes observed values to one of eleven static GiftCertificatePaymentFragment handlers using the
 * selector fixed at construction. Currency values drive the amount displays, and Boolean values
 * drive the apply button and the visibility of certificates on file. NetworkResult values carry
 * the order state and the gift code lookup. A single GiftCertificate or an ArrayList feeds the
 * on-file section. Each handler the fragment needs requires its own instance, with a selector
 * whose expected type matches the source it observes.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.GiftCertificate;

import network.NetworkResult;

import java.util.ArrayList;

public final class GiftCertificatePaymentObserver implements Observer {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final GiftCertificatePaymentFragment fragment;

    @Override
    public final void onChanged(Object object) {
        // Selectors 0, 1, 2, 4 and 5 cast to Currency, 3 and 9 to Boolean, 6 and 7 to
        // NetworkResult, and 8 to GiftCertificate. A value of any other type throws
        // ClassCastException before the handler is called.
        switch (this.selector) {
            case 0: {
                GiftCertificatePaymentFragment.showValueUsed(this.fragment, (Currency)object);
                break;
            }
            case 1: {
                GiftCertificatePaymentFragment.showUsedAmount(this.fragment, (Currency)object);
                break;
            }
            case 2: {
                GiftCertificatePaymentFragment.showRemainingBalance(this.fragment, (Currency)object);
                break;
            }
            case 3: {
                GiftCertificatePaymentFragment.updateApplyButton(this.fragment, (Boolean)object);
                break;
            }
            case 4: {
                GiftCertificatePaymentFragment.showBalanceChange(this.fragment, (Currency)object);
                break;
            }
            case 5: {
                GiftCertificatePaymentFragment.showPaymentTotal(this.fragment, (Currency)object);
                break;
            }
            case 6: {
                GiftCertificatePaymentFragment.handleOrderState(this.fragment, (NetworkResult)object);
                break;
            }
            case 7: {
                GiftCertificatePaymentFragment.handleGiftCodeLookup(this.fragment, (NetworkResult)object);
                break;
            }
            case 8: {
                GiftCertificatePaymentFragment.showGiftCertificateOnFile(this.fragment, (GiftCertificate)object);
                break;
            }
            case 9: {
                GiftCertificatePaymentFragment.setGiftsOnFileVisible(this.fragment, (Boolean)object);
                break;
            }
            default: {
                // Every selector from 10 up, and any negative one, reaches this branch. It casts
                // to a raw ArrayList, so the element types are not checked here.
                GiftCertificatePaymentFragment.showGiftsOnFile(this.fragment, (ArrayList)object);
                break;
            }
        }
    }

    public GiftCertificatePaymentObserver(GiftCertificatePaymentFragment giftCertificatePaymentFragment, int n) {
        this.selector = n;
        this.fragment = giftCertificatePaymentFragment;
    }
}
