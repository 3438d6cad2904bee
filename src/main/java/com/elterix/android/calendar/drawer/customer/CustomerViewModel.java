/*
 * Holds state for the customer screens: a BookerRepository looked up from Koin when the view model
 * is built, plus LiveData holders for customer and message network results. Because this final
 * class does not implement KoinScopeComponent, the lookup always goes to Koin's root scope.
 */
package com.elterix.android.calendar.drawer.customer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elterix.android.api.BookerRepository;

import network.NetworkResult;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class CustomerViewModel extends ViewModel implements KoinComponent {

    public final BookerRepository repository = (BookerRepository) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);

    /**
     * Both holders start without a value, so observers receive nothing until one is set.
     */
    public final MutableLiveData<NetworkResult<?>> customers = new MutableLiveData<>();
    public final MutableLiveData<NetworkResult<?>> messages = new MutableLiveData<>();

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
