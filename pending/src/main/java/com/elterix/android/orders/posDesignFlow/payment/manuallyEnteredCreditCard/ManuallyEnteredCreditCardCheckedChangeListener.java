/*
 * Dispatches checked-state changes of compound buttons to handlers on several payment screens,
 * picked by kind. The target is stored untyped and cast only when an event arrives, so a target of
 * the wrong type for its kind shows up then as a ClassCastException, not at construction.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard;

import android.widget.CompoundButton;

import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.NGPManuallyEnterCCDetails;
import com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection.PaymentAmountSelection;
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.VantiveSwipeCreditCardPaymentFragment;
import com.google.android.material.chip.Chip;

public final class ManuallyEnteredCreditCardCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Selects the handler; target's type depends on it.
    public final int kind;
    public final Object target;

    public ManuallyEnteredCreditCardCheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 0 to 3 cast the target to the matching screen class and pass it, the button and
        // its new state to that class's static handler.
        switch (i) {
            case 0:
                ManuallyEnteredCreditCardPaymentFragment.onCheckedChanged((ManuallyEnteredCreditCardPaymentFragment) obj, compoundButton, isChecked);
                return;
            case 1:
                NGPManuallyEnterCCDetails.onCheckedChanged((NGPManuallyEnterCCDetails) obj, compoundButton, isChecked);
                return;
            case 2:
                PaymentAmountSelection.onCheckedChanged((PaymentAmountSelection) obj, compoundButton, isChecked);
                return;
            case 3:
                VantiveSwipeCreditCardPaymentFragment.onCheckedChanged((VantiveSwipeCreditCardPaymentFragment) obj, compoundButton, isChecked);
                return;
            // Any other kind treats the target as a Chip and forwards the event to the listener
            // held in its field i; when that field is null the change is ignored.
            default:
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) obj).i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
        }
    }
}
