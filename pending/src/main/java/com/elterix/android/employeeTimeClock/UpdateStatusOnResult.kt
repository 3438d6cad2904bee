package com.elterix.android.employeeTimeClock

import loading.LoadResult

/**
 * Ignores the result; any delivered LoadResult triggers a status update.
 */
class UpdateStatusOnResult(private val viewModel: TimeClockViewModel) : (LoadResult) -> Unit {
    override fun invoke(result: LoadResult) {
        viewModel.updateStatus()
    }
}
