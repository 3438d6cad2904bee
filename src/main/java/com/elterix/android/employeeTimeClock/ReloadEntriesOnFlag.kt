/*
 * Adapts a Boolean callback to reload the view model's entries, ignoring the flag.
 */
package com.elterix.android.employeeTimeClock

class ReloadEntriesOnFlag(private val viewModel: TimeClockViewModel) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        viewModel.reloadEntries()
    }
}
