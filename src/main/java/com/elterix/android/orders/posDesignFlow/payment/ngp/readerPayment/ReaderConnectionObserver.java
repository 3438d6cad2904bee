/*
 * Sends each observed Boolean to one of two ReaderConnectionFragment handlers: the connection
 * handler for selector 0 and the progress handler for every other selector.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment;

import androidx.lifecycle.Observer;

public final class ReaderConnectionObserver implements Observer {
    public final int selector;
    public final ReaderConnectionFragment fragment;

    @Override
    public final void onChanged(Object it) {
        // selector picks the fragment handler that receives the value
        switch (selector) {
            // A null value passes this cast, since casting null to Boolean never fails, and the
            // handler receives it unchanged.
            case 0: ReaderConnectionFragment.onConnectionChanged(fragment, (Boolean) it); return;
            default: ReaderConnectionFragment.onProgressChanged(fragment, (Boolean) (it)); return;
        }
    }

    public ReaderConnectionObserver(ReaderConnectionFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
}
