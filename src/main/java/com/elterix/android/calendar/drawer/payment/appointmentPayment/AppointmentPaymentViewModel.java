/*
 * Saves a credit card to a customer and publishes the outcome through LiveData. addCardToCustomer
 * launches a coroutine that passes paymentResult, this view model and the inputs to
 * AddCardToCustomerLoadKt.addCardToCustomerLoad. processingState and errorMessage are further
 * LiveData outputs exposed to observers.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.elterix.android.api.BookerRepository;
import com.elterix.android.bookerobject.CreditCard;
import com.elterix.android.bookerobject.Customer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class AppointmentPaymentViewModel extends ViewModel implements KoinComponent {

    // Resolved from Koin: the component's own scope if it has one, else the root scope
    @SuppressWarnings("unused")
    public final BookerRepository repository = (BookerRepository) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);

    public final MutableLiveData<Object> processingState = new MutableLiveData<>();
    public final MutableLiveData<Object> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<Object> paymentResult = new MutableLiveData<>();

    /**
     * Saves the card to the customer in the view model's scope; the result arrives in paymentResult.
     */
    public final void addCardToCustomer(Customer customer, CreditCard creditCard) {
        // viewModelScope ties the coroutine to this view model, so clearing the view model cancels
        // a save still in progress; DEFAULT start schedules it at once.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> AddCardToCustomerLoadKt.addCardToCustomerLoad(paymentResult, this, customer, creditCard, continuation));
    }

    @Override
    public final Koin getKoin() {
        // Uses Koin's default lookup; the repository field calls this during construction, so Koin
        // must be started before the view model is created.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
