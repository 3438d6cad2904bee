package com.elterix.android.calendar.drawer.payment.appointmentPayment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k0_2;

import com.elterix.android.orders.posDesignFlow.payment.ExtKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class CloverPaymentViewModel extends ViewModel implements KoinComponent {

    public final k0_2 selectedPayment = new k0_2();
    public final k0_2 loadState = new k0_2();
    public final k0_2 paymentAmount = new k0_2();

    /**
     * Only when ExtKt.isCloverMerchantProcessor() is true is paymentAmount given
     * ExtKt.getZERO_VALUE() here. Otherwise the constructor leaves it as created.
     */
    public CloverPaymentViewModel(){
        if (ExtKt.isCloverMerchantProcessor()){
            paymentAmount.k(
                   ExtKt.getZERO_VALUE()
            );
        }
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
