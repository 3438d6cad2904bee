package com.elterix.android.calendar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.api.BookerRepository;

import network.NetworkResult;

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
    public final MutableLiveData<NetworkResult<WeekViewData>> selectedDateLive = new MutableLiveData<>();
    public final MutableLiveData<NetworkResult<DayViewData>> eventsLive = new MutableLiveData<>();

    /**
     * "All staff": every scheduled employee gets a column, freelancers with appointments too.
     */
    public boolean showAllEmployees;

    /**
     * A null value counts as false.
     */
    public Boolean showAllRooms = false;

    public boolean showSingleStaff;

    /**
     * With all staff shown, the columns are employees whatever the view type says.
     */
    public final boolean getRoomsEnabled() {
        return showAllEmployees;
    }

    /**
     * The repository initializer above calls this while the object is being constructed when it is
     * not a scope component. It resolves through the interface's default implementation.
     */
    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
