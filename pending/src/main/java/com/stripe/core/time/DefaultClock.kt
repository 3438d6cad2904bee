/*
 * Supplies wall-clock time, and SystemClock.elapsedRealtime, the time since boot, which wall-clock
 * changes do not shift.
 */
package com.stripe.core.time

import android.os.SystemClock

import com.stripe.jvmcore.time.Clock

class DefaultClock : Clock {
  override fun currentTimeMillis(): Long = System.currentTimeMillis()

  override fun elapsedTimeMillis(): Long = SystemClock.elapsedRealtime()
}
