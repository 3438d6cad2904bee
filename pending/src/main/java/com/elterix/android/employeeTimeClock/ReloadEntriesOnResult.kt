package com.elterix.android.employeeTimeClock

import loading.LoadResult

/**
 * Ignores the result; any delivered LoadResult triggers an entries reload.
 */
class ReloadEntriesOnResult(private val viewModel: TimeClockViewModel) : (LoadResult) -> Unit {
    override fun invoke(result: LoadResult) {
        viewModel.reloadEntries()
    }
}
