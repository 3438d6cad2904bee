package com.stripe.core.time

import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.ChronoUnit.MONTHS
import java.time.temporal.ChronoUnit.WEEKS
import java.time.temporal.ChronoUnit.YEARS

/**
 * Sets the time to 00:00:00.0 each DAY
 */
fun ZonedDateTime.withBeginningOfDay(): ZonedDateTime = truncatedTo(DAYS)

/**
 * Sets the time to 23:59:59.999999999 each DAY (i.e. the last nanosecond of each day)
 */
fun ZonedDateTime.withEndOfDay(): ZonedDateTime = LocalTime.MAX.let { latestTime ->
  ZonedDateTime.of(toLocalDate(), latestTime, zone)
}

/**
 * Moves to the start of the given unit and sets the time to the beginning of that day.
 * Supports `DAYS, WEEKS, MONTHS, YEARS`
 */
fun ZonedDateTime.withStartOf(unit: ChronoUnit): ZonedDateTime {
  val firstDay: ZonedDateTime = when (unit) {
    DAYS -> this
    // dayOfWeek runs from 1 (Monday) to 7 (Sunday). With % 7, Sunday becomes 0, so weeks start on
    // Sunday. A Wednesday (3) moves back 3 days.
    WEEKS -> minusDays(dayOfWeek.value % 7L)
    MONTHS -> withDayOfMonth(1)
    YEARS -> withDayOfYear(1)
    else -> throw UnsupportedOperationException("$unit is not supported")
  }
  return firstDay.withBeginningOfDay()
}

/**
 * Moves to the end of the given unit and sets the time to the end of that day.
 * Supports `DAYS, WEEKS, MONTHS, YEARS`
 */
fun ZonedDateTime.withEndOf(unit: ChronoUnit): ZonedDateTime {
  val lastDay: ZonedDateTime = when (unit) {
    DAYS -> this
    // Moves forward to Saturday. A Sunday moves 6 days, and a Saturday stays put.
    WEEKS -> plusDays(6L - dayOfWeek.value % 7L)
    MONTHS -> withDayOfMonth(toLocalDate().lengthOfMonth())
    YEARS -> withDayOfYear(toLocalDate().lengthOfYear())
    else -> throw UnsupportedOperationException("$unit is not supported")
  }
  return lastDay.withEndOfDay()
}
