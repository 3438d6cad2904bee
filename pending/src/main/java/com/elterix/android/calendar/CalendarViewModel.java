package com.elterix.android.calendar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k0_2;

import com.elterix.android.api.BookerRepository;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

/**
 * ViewModel for the calendar, backed by the Booker repository.
 **/
public final class CalendarViewModel extends ViewModel implements KoinComponent {
    /**
     * The repository, resolved from the Koin scope
     */
    public final BookerRepository repository = (BookerRepository) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);

    /**
     * Both holders are created with the view model and are never reassigned.
     */
    public final k0_2 selectedDateLive = new k0_2(),
            eventsLive = new k0_2();

    public boolean hasLoaded;

    public boolean isRefreshing;

    public boolean hasError;

    /**
     * The repository initializer above calls this while the object is being constructed when it is
     * not a scope component. It resolves through the interface's default implementation.
     */
    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
