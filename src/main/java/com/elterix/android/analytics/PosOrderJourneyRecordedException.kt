/*
 * Declares an internal exception type that carries only a message string.
 */
package com.elterix.android.analytics

internal class PosOrderJourneyRecordedException(message: String) : Exception(message)
