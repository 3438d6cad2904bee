/*
 * Builds the TimeClockViewModel from the current user, the BookerRepository from the fragment's
 * Koin scope, CurrentLocationTimeProvider and the current location's id as a Long. It ignores the
 * requested class and returns this view model cast to T.
 */
package com.elterix.android.employeeTimeClock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.LocationTime
import com.elterix.android.bookerobject.User
import org.koin.android.ext.android.getKoinScope

class TimeClockViewModelFactory(private val fragment: TimeClockFragment): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val timeClockViewModel : TimeClockViewModel =
            TimeClockViewModel(
                User.getCurrentUser(),
                fragment.getKoinScope().get<BookerRepository>(),
                CurrentLocationTimeProvider,
                Location.getCurrentLocation().getiD().toLong()
            )
        @Suppress("UNCHECKED_CAST")
        return timeClockViewModel as T
    }
}
