/*
 * Starts the fragment's location lookup each time the observed value becomes true. It launches a
 * coroutine on the main dispatcher because getUserLocation suspends; false and null do nothing.
 */
package com.elterix.android.employeeTimeClock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.Observer

class LocationFetchObserver(private val fragment: TimeClockFragment): Observer<Boolean?> {

    override fun onChanged(isLoading: Boolean?) {
        if (isLoading == true) {
            CoroutineScope(Dispatchers.Main.immediate ). launch {
            fragment.getUserLocation()
            }
        }
    }
}
