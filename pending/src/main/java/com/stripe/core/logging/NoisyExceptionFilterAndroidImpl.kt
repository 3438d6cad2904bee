/*
 * Classifies a Throwable as noisy when a DeadSystemException appears anywhere in its cause chain
 * or its suppressed exceptions, which counts only on API 24 and up. isNoisy starts the search with
 * an empty set of visited throwables that the recursive helpers share, so a cycle ends the walk.
 */
package com.stripe.core.logging

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.DeadSystemException

class NoisyExceptionFilterAndroidImpl : NoisyExceptionFilter {
  override fun Throwable.isNoisy(): Boolean {
    return shouldFilterOutNoisyException(this, mutableSetOf())
  }

  /**
   * We should filter out a DeadSystemException, also when it is nested in the causes or
   * suppressed exceptions, starting with api 24
   */
  private fun shouldFilterOutNoisyException(
    throwable: Throwable,
    dejaVu: MutableSet<Throwable>
  ): Boolean {
    return (
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
        shouldFilterOutNoisyExceptionPostN(throwable, dejaVu)
      ) || shouldFilterOutNoisyExceptionPreN(throwable, dejaVu)
  }

  @SuppressLint("ObsoleteSdkInt")
  @TargetApi(Build.VERSION_CODES.N)
  private fun shouldFilterOutNoisyExceptionPostN(
    throwable: Throwable?,
    dejaVu: MutableSet<Throwable>
  ): Boolean {
    var exception: Throwable? = throwable

    // Walks the cause chain and recurses into each suppressed exception. dejaVu.add returns false
    // for a throwable already visited, which ends the loop instead of repeating a cycle.
    while (exception != null) {
      if (exception is DeadSystemException) {
        return true
      } else if (dejaVu.add(exception)) {
        for (suppressedException in exception.suppressed) {
          if (shouldFilterOutNoisyException(suppressedException, dejaVu)) {
            return true
          }
        }
        exception = exception.cause
      } else {
        break
      }
    }

    return false
  }

  private fun shouldFilterOutNoisyExceptionPreN(
    throwable: Throwable,
    dejaVu: MutableSet<Throwable>
  ): Boolean {
    return false
  }
}
