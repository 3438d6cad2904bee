/*
 * Reacts to each network result for the time clock entries. It first hands the result to
 * NetworkResourceHandler under the "timeClock" key. Then, once loading has finished or failed, it
 * shows any returned entries in the entries list.
 */
package com.elterix.android.employeeTimeClock

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntries
import databinding.TimeClockBinding
import network.NetworkResourceHandler
import network.NetworkResult

class TimeClockEntriesObserver(private val fragment: Fragment,
                               private val timeClockFragment: TimeClockFragment,
                               private val binding: TimeClockBinding): Observer<Any> {

    override fun onChanged(networkResult: Any) {
        NetworkResourceHandler.handle(
            fragment,
            networkResult as NetworkResult<*>,
            "timeClock"
        )
        when(networkResult.state) {
            // A failed result is displayed too when it carries data; loading and other states
            // leave the list unchanged.
            NetworkState.LOADED, NetworkState.FAILED -> {
                // Null data skips the display.
                var timeEntries = networkResult.data as TimeClockEntries?
                //Get all timeEntries
                timeEntries?.let { entries ->
                    val timeEntriesList = entries.data
                    TimeClockFragment.displayEntries(timeClockFragment, timeEntriesList, binding.entries)
                }
            }
            else -> {}
        }
    }
}
