package com.elterix.android.calendar.drawer.payment.appointmentPayment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.bookerobject.Currency;

import com.elterix.android.orders.posDesignFlow.payment.ExtKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class CloverPaymentViewModel extends ViewModel implements KoinComponent {

    /**
     * The card on file chosen for the hold or deposit.
     */
    public final MutableLiveData<CustomerCreditCard> selectedPayment = new MutableLiveData<>();
    /**
     * The deposit amount typed in.
     */
    public final MutableLiveData<Currency> loadState = new MutableLiveData<>();
    /**
     * The security code typed for a Clover card that must be authorised again.
     */
    public final MutableLiveData<String> paymentAmount = new MutableLiveData<>();

    /**
     * Only when ExtKt.isCloverMerchantProcessor() is true is paymentAmount given
     * ExtKt.getZERO_VALUE() here. Otherwise the constructor leaves it as created.
     */
    public CloverPaymentViewModel(){
        if (ExtKt.isCloverMerchantProcessor()){
            paymentAmount.setValue(
                   ExtKt.getZERO_VALUE()
            );
        }
    }

    public final void updateSelectedPayment(CustomerCreditCard card) {
        selectedPayment.setValue(card);
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
