package com.stripe.core.scheduling

import java.io.IOException

import kotlinx.coroutines.delay

/**
 * A utility class for executing code blocks with retries and backoff.
 */
class IoExecutor {
    companion object {
        val TAG = "IoExecutor"

        /**
         * Tries to execute a block of code, and keep retries on failure following a given retry
         * scheme.
         *
         * @param retryAttempts The number of retry attempts.
         * @param initialDelayMs The delay in milliseconds before the first retry is attempted.
         * @param retryScheme The retry scheme to use.
         * @param maxDelayMs If the scheme is [RetryScheme.LINEAR] or [RetryScheme.EXPONENTIAL],
         * the maximum delay this function can wait. The default is [Long.MAX_VALUE]. Ignored if the
         * retryScheme is [RetryScheme.CONSTANT].
         * @param factor If the scheme is [RetryScheme.LINEAR] or [RetryScheme.EXPONENTIAL], the
         * factor by which the delay increases after every failed retry attempt.
         * In case of [RetryScheme.LINEAR] retry attempt, every retry attempt is delayed by the same
         * value of the factor. In case of [RetryScheme.EXPONENTIAL] retry attempt, every retry
         * attempt is delayed by the factor times more than the previous attempt.
         * Ignored if the retryScheme is [RetryScheme.CONSTANT].
         * @param retryIf The condition that returns null if a retry attempt is necessary.
         * @param block The block of code that needs to be executed with retry.
         */
        suspend fun <T> tryWithBackoff(
            retryScheme: RetryScheme = RetryScheme.CONSTANT,
            retryAttempts: Int = 10,
            initialDelayMs: Long = 250,
            maxDelayMs: Long = Long.MAX_VALUE,
            factor: Long = when (retryScheme) {
                // This default reads retryScheme, so a caller who changes only the scheme still
                // gets a matching factor.
                RetryScheme.CONSTANT -> 0
                RetryScheme.LINEAR -> 250
                RetryScheme.EXPONENTIAL -> 2
            },
            retryIf: (T) -> T = { it },
            block: () -> T
        ): T {
            var currentDelay = initialDelayMs
            // Total calls to block equal retryAttempts: this loop makes retryAttempts - 1 guarded
            // tries and the line after it makes the last one. With retryAttempts of 1 or less,
            // block runs exactly once with no delay.
            repeat(retryAttempts - 1) {
                try {
                    // A null from retryIf throws here and is caught below, so it counts as a
                    // failed attempt like any exception.
                    return retryIf(block()) ?: throw IOException("Result validation failed")
                } catch (e: Exception) {
                    delay(currentDelay)
                    // With default arguments, EXPONENTIAL waits 250, 500, 1000 ms and LINEAR waits
                    // 250, 500, 750 ms. Both are capped at maxDelayMs.
                    currentDelay = calculateNextRetryDelay(retryScheme, maxDelayMs, currentDelay, factor)
                }
            }
            // This last try sits outside the catch, so its exception reaches the caller. Its
            // result is returned without passing through retryIf.
            return block()
        }

        fun calculateNextRetryDelay(
            retryScheme: RetryScheme,
            maxDelay: Long,
            currentDelay: Long,
            factor: Long
        ): Long {
            var retryDelay = currentDelay
            when (retryScheme) {
                // The delay stays at initialDelayMs, and maxDelay is not applied.
                RetryScheme.CONSTANT -> {}
                RetryScheme.LINEAR ->
                    retryDelay = (currentDelay + factor).coerceAtMost(maxDelay)
                RetryScheme.EXPONENTIAL ->
                    retryDelay = (currentDelay * factor).coerceAtMost(maxDelay)
            }
            return retryDelay
        }
    }

    /**
     * Retry Schemes
     */
    enum class RetryScheme {
        CONSTANT, LINEAR, EXPONENTIAL
    }
}
