/*
 * Adapts a Boolean callback to update the view model's status, ignoring the flag.
 */
package com.elterix.android.employeeTimeClock

class UpdateStatusOnFlag(private val viewModel: TimeClockViewModel) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        viewModel.updateStatus()
    }
}
