package com.stripe.core.hardware.status

/**
 * An exception produced by a reader.
 *
 * It should be subclassed for each known reader exception type in order to provide richer types.
 */
open class ReaderException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
