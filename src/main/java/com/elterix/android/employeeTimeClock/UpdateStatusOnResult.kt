/*
 * Adapts a NetworkResult callback so any result, whatever its state, updates the view model's
 * status.
 */
package com.elterix.android.employeeTimeClock

import network.NetworkResult

class UpdateStatusOnResult(private val viewModel: TimeClockViewModel) : (NetworkResult<Any?>) -> Unit {
    override fun invoke(result: NetworkResult<Any?>) {
        viewModel.updateStatus()
    }
}
