package com.stripe.jvmcore.time

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * A fake clock that can be used to simulate the passage of time.
 */
class TestClock(private var strategy: Strategy = ConstantStrategy(0))
  : Clock
{
  /**
   * Sets the clock to 01:01 UTC on the given date.
   *
   * @param date the desired new date for the clock
   */
  fun setLocalDate(date: LocalDate)
  {
    // Fixed at 01:01 UTC, so the result does not depend on the host time zone.
    val time = ZonedDateTime.of(LocalDateTime.of(date, LocalTime.of(1, 1)), ZoneOffset.UTC)
    this.setTimeMillis(time.toInstant().toEpochMilli())
  }

  /**
   * Creates a new test clock set to the instant of the given date-time.
   *
   * @param zdt the desired initial clock time
   */
  constructor(zdt: ZonedDateTime) : this(zdt.toInstant().toEpochMilli())

  /**
   * Creates a new test clock with the given UTC time in milliseconds since the 'epoch'.
   * @param currentTimeMillis the desired initial clock time
   */
  constructor(currentTimeMillis: Long) : this(ConstantStrategy(currentTimeMillis))

  override fun currentTimeMillis(): Long = strategy.currentTimeMillis()
  // ConstantStrategy keeps the Strategy default, so elapsed time equals current time.
  override fun elapsedTimeMillis(): Long = strategy.elapsedTimeMillis()

  /**
   * Sets the time of the clock to the number of milliseconds which have elapsed since the
   * standard base clock time known as <em>"the epoch"</em>, namely January 1, 1970, 00:00:00.0 UTC.
   *
   * @param currentTimeMillis the desired millisecond value
   */
  fun setTimeMillis(currentTimeMillis: Long)
  {
    // Replaces any strategy, freezing the clock at this value until the next set.
    this.strategy = ConstantStrategy(currentTimeMillis)
  }

  // Time never advances on its own; only setTimeMillis or setLocalDate moves it.
  class ConstantStrategy(private val currentTimeMillis: Long) : Strategy
  {
    override fun currentTimeMillis(): Long = currentTimeMillis
  }

  /**
   * A strategy by which the test clock counts time.
   */
  interface Strategy
  {
    fun currentTimeMillis(): Long
    // Strategies that don't override this report wall time as elapsed time.
    fun elapsedTimeMillis(): Long = currentTimeMillis()
  }
}
