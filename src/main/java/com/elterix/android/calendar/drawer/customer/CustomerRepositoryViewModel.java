/*
 * Holds a BookerRepository resolved through Koin when the view model is created, plus LiveData of
 * customer notes results for observers.
 */
package com.elterix.android.calendar.drawer.customer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.api.Responses.CustomerNotesResult;

import com.elterix.android.api.BookerRepository;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import resource.Resource;

public final class CustomerRepositoryViewModel extends ViewModel implements KoinComponent {
    /**
     * The class implements only KoinComponent, so the lookup uses the root scope of the Koin
     * instance that getKoin returns.
     */
    public final BookerRepository repository = (BookerRepository) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) (Object) this).getScope()
            : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);
    /**
     * Starts empty, so observers receive nothing until a value is posted.
     */
    public final MutableLiveData<Resource<CustomerNotesResult>> events = new MutableLiveData<>();

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
