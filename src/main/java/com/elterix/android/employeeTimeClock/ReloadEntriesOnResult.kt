/*
 * Adapts a NetworkResult callback so any result, whatever its state, reloads the view model's
 * entries.
 */
package com.elterix.android.employeeTimeClock

import network.NetworkResult

class ReloadEntriesOnResult(private val viewModel: TimeClockViewModel) : (NetworkResult<Any?>) -> Unit {
    override fun invoke(result: NetworkResult<Any?>) {
        viewModel.reloadEntries()
    }
}
