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

/**
 * Derives whether clocking in or out is allowed from the loaded entries. currentTime is refreshed
 * once a second from timeProvider.
 */
class TimeClockViewModel(
    private val user: User,
    bookerApi: BookerRepository,
    private val timeProvider: () -> Long,
    private val timeWindow: Long
) : ViewModel() {

    private val bookerRepository = bookerApi

    private val entriesState = MutableLiveData<NetworkResult<TimeClockEntries>>()

    /**
     * Both flags feed isActionAllowed; while isClockedIn holds no value, neither action is
     * allowed.
     */
    private val isClockedIn = MutableLiveData<Boolean>()
    private val isOnBreak = MutableLiveData<Boolean>()

    /**
     * Each is recomputed whenever entriesState, isClockedIn or isOnBreak changes.
     */
    val canClockIn = MediatorLiveData<Boolean>()
    val canClockOut = MediatorLiveData<Boolean>()

    val currentTime = MutableLiveData<Long>()
    var lastLocation: Location? = null

    init {
        // Set at once so observers have a time before the first one-second tick.
        currentTime.value = timeProvider()

        canClockIn.addSource(entriesState) { updateCanClockIn() }
        canClockIn.addSource(isClockedIn) { updateCanClockIn() }
        canClockIn.addSource(isOnBreak) { updateCanClockIn() }

        canClockOut.addSource(entriesState) { updateCanClockOut() }
        canClockOut.addSource(isClockedIn) { updateCanClockOut() }
        canClockOut.addSource(isOnBreak) { updateCanClockOut() }

        // Keeps the displayed time current
        viewModelScope.launch {
            while (true) {
                // delay is cancellable, so the loop ends when viewModelScope is cancelled on
                // clear.
                delay(1000)
                currentTime.value = timeProvider()
            }
        }

        val scope = CoroutineScope(Dispatchers.IO)
        // postValue keeps only the latest pending value, so observers may see LOADED or FAILED
        // without ever seeing LOADING.
        entriesState.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val entries = bookerRepository.getTimeClockEntries(user)
                entriesState.postValue(NetworkResult(NetworkState.LOADED, entries, null, null))
            } catch (e: Exception) {
                // The message may be null if the exception has none.
                entriesState.postValue(NetworkResult(NetworkState.FAILED, null, e.message, null))
            }
        }
    }

    // Clocking in is possible when there are no entries or the last one has been clocked out
    fun updateCanClockIn() {
        // Until entries are LOADED, canClockIn keeps its previous value, or none at all.
        if (entriesState.value?.state == NetworkState.LOADED) {
            entriesState.value?.data?.data
            val entries = entriesState.value?.data?.data
            // The last element is taken as the current entry; null or empty entries allow clocking
            // in.
            canClockIn.postValue((entries.isNullOrEmpty() || entries.last().clockOut != null) && isActionAllowed())
        }
    }

    // Clocking out is possible when the last entry is still open
    fun updateCanClockOut() {
        if (entriesState.value?.state == NetworkState.LOADED) {
            entriesState.value?.data?.data
            val entries = entriesState.value?.data?.data
            // False for an empty list; true only if the last entry has no clockOut.
            canClockOut.postValue(!entries.isNullOrEmpty() && entries.last().clockOut == null && isActionAllowed())
        }
    }

    fun isActionAllowed(): Boolean {
        return if (isClockedIn.value != null && entriesState.value != null) {
            isClockedIn.value == false || isOnBreak.value == false
        } else {
            false
        }
    }

}
