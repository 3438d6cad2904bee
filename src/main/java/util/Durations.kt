package util

import java.util.concurrent.TimeUnit

/**
 * Waiting times of the satisfaction survey on the calendar.
 */
object Durations {
    /**
     * How long "ask me later" holds the survey back.
     */
    @JvmStatic
    val askLaterDelay: Long = TimeUnit.DAYS.toMillis(7)

    /**
     * When the survey may first show for a user who never saw it: a week from now.
     */
    @JvmStatic
    val defaultSurveyTime: Long
        get() = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)
}
