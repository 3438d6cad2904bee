package com.elterix.android.calendar.drawer.payment.appointmentPayment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k0_2;

import com.elterix.android.api.BookerRepository;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class AppointmentPaymentViewModel extends ViewModel implements KoinComponent {

    // Resolved from Koin: the component's own scope if it has one, else the root scope
    @SuppressWarnings("unused")
    public final BookerRepository repository = (BookerRepository) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);

    public final k0_2 processingState = new k0_2();
    public final k0_2 errorMessage = new k0_2();
    public final k0_2 paymentResult = new k0_2();

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
