/*
 * Gives the customer search screen a BookerRepository and a LiveData holder for customer results.
 * The repository is resolved from Koin's root scope at construction, because this final class is
 * not a KoinScopeComponent.
 */
package com.elterix.android.calendar.drawer.customer.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elterix.android.api.BookerRepository;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class CustomerSearchViewModel extends ViewModel implements KoinComponent {

    public final BookerRepository repository = (BookerRepository) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);


    /**
     * Raw type: any value can be set here, and observers must cast what they receive.
     */
    public final MutableLiveData customers = new MutableLiveData();

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
