package timing

import android.os.SystemClock

/** Measures the time since a start read from SystemClock.elapsedRealtimeNanos(). */
class ElapsedStopwatch(private val startNanos: Long) {

    /** Milliseconds elapsed since the start. */
    fun elapsed(): Long = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1_000_000L
}
