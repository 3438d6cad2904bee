/*
 * Tracks one employee's time clock for the UI. Entries are loaded into entriesState, and
 * updateStatus derives isClockedIn from them. canClockIn and canClockOut recompute whenever
 * entriesState, isClockedIn or isOnBreak changes. Clock-in and clock-out run in viewModelScope and
 * then call updateStatus, which in turn calls reloadEntries. Writes through .value expect the main
 * thread, which viewModelScope uses by default.
 */
package com.elterix.android.employeeTimeClock

import android.location.Location
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.NetworkResult
import org.joda.time.DateTime

class TimeClockViewModel(
    val employee: User,
    bookerApi: BookerRepository,
    val currentTime: () -> DateTime?,
    val locationId: Long
) : ViewModel() {

    val repository = bookerApi

    val entriesState = MutableLiveData<NetworkResult<TimeClockEntries>>()

    val isClockedIn = MutableLiveData<Boolean>()
    val isOnBreak = MutableLiveData<Boolean>()

    val canClockIn = MediatorLiveData<Boolean>()
    val canClockOut = MediatorLiveData<Boolean>()

    val currentTimeLiveData = MutableLiveData<DateTime>()
    var lastLocation: Location? = null
    var location: Location? = null
    val _hasLocation = MutableLiveData<Boolean>()
    val actionResult = MutableLiveData<NetworkResult<Any?>>()

    init {
        currentTimeLiveData.value = currentTime()

        // Each of the three inputs re-runs the same check, so the result stays current whichever
        // one changes; MediatorLiveData only observes its sources while it has active observers.
        canClockIn.addSource(entriesState) { updateCanClockIn() }
        canClockIn.addSource(isClockedIn) { updateCanClockIn() }
        canClockIn.addSource(isOnBreak) { updateCanClockIn() }

        canClockOut.addSource(entriesState) { updateCanClockOut() }
        canClockOut.addSource(isClockedIn) { updateCanClockOut() }
        canClockOut.addSource(isOnBreak) { updateCanClockOut() }

        // Keeps the displayed time current
        viewModelScope.launch {
            tickClock(this@TimeClockViewModel)
        }
        // updateStatus runs only after loadLocationAndEntries returns, and it reads actionResult
        // as that call left it.
        viewModelScope.launch {
            loadLocationAndEntries(this@TimeClockViewModel, actionResult)
            updateStatus()
        }
    }

    /** Loads the employee's time clock entries into entriesState. */
    fun reloadEntries() {
        // LOADING is set before the launch, so observers see it at once, and the can-clock checks
        // skip until LOADED arrives.
        entriesState.value = NetworkResult(NetworkState.LOADING, null, null, null)
        viewModelScope.launch {
            try {
                val entries = repository.getTimeClockEntries(employee.employeeID)
                entriesState.value = NetworkResult(NetworkState.LOADED, entries, null, null)
            } catch (e: Exception) {
                // Any exception becomes a FAILED result that carries its message and the exception
                // itself, with null data.
                entriesState.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
            }
        }
    }

    /** Clocked in while the last entry has no clock-out. */
    fun updateStatus() {
        // An action result whose data is TimeClockEntries takes priority over entriesState; any
        // other payload falls back to the loaded entries. For example, entries [closed, open] give
        // isClockedIn true, and an empty or null list gives false.
        val entries = (actionResult.value?.data as? TimeClockEntries)?.data ?: entriesState.value?.data?.data
        isClockedIn.value = !entries.isNullOrEmpty() && entries.last().clockOut == null
        // isOnBreak is only defaulted here, never overwritten, so a value set elsewhere is kept.
        if (isOnBreak.value == null) {
            isOnBreak.value = false
        }
        // The method ends by refetching, so canClockIn and canClockOut recompute from fresh data.
        reloadEntries()
    }

    fun clockIn() {
        viewModelScope.launch {
            clockInAndReload(this@TimeClockViewModel, actionResult)
            updateStatus()
        }
    }

    fun clockOut() {
        viewModelScope.launch {
            clockOutAndReload(this@TimeClockViewModel, actionResult)
            updateStatus()
        }
    }

    fun updateCanClockIn() {
        // The check runs only in the LOADED state; during LOADING or FAILED the previous value
        // stays. For example, a last entry with a clockOut, while actions are allowed, posts true.
        if (entriesState.value?.state == NetworkState.LOADED) {
            entriesState.value?.data?.data
            val entries = entriesState.value?.data?.data
            canClockIn.postValue((entries.isNullOrEmpty() || entries.last().clockOut != null) && isActionAllowed())
        }
    }

    // Clocking out is possible when the last entry is still open
    fun updateCanClockOut() {
        if (entriesState.value?.state == NetworkState.LOADED) {
            entriesState.value?.data?.data
            val entries = entriesState.value?.data?.data
            canClockOut.postValue(!entries.isNullOrEmpty() && entries.last().clockOut == null && isActionAllowed())
        }
    }

    /**
     * This returns false until both isClockedIn and entriesState hold values. After that it
     * returns true unless the employee is clocked in and isOnBreak is true or still null.
     */
    fun isActionAllowed(): Boolean {
        return if (isClockedIn.value != null && entriesState.value != null) {
            isClockedIn.value == false || isOnBreak.value == false
        } else {
            false
        }
    }

}
