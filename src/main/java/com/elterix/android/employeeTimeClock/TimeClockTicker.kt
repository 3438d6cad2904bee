package com.elterix.android.employeeTimeClock

import kotlinx.coroutines.delay

// Publishes the current time once a second, skipping ticks without a time.
suspend fun tickClock(viewModel: TimeClockViewModel) {
    // Never returns on its own; only cancelling the calling coroutine stops it.
    while (true) {
        delay(1000)
        viewModel.currentTime()?.let {
            viewModel.currentTimeLiveData.value = it
        }
    }
}
