/*
 * Runs one of two UI update steps against ReaderPaymentFragment, chosen by the selector set at
 * construction, so the same class can be handed out as a plain Runnable for either step.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment;

public final class ReaderPaymentRunnable implements Runnable {
    public final int selector;
    public final ReaderPaymentFragment fragment;

    @Override
    public final void run() {
        // selector picks which step of the payment collection runs
        switch (selector) {
            case 0: ReaderPaymentFragment$collectPayment$1.updateUi(fragment); return;
            // Every selector other than 0 runs this second step.
            default: ReaderPaymentFragment$collectPayment$1$2.updateUi(fragment); return;
        }
    }

    public ReaderPaymentRunnable(ReaderPaymentFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
}
