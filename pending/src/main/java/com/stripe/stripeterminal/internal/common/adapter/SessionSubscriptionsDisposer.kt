/*
 * Builds the awaitClose callback that disposes the success subscription and then the error
 * subscription.
 */
package com.stripe.stripeterminal.internal.common.adapter

import g7.b_2

internal fun sessionSubscriptionsDisposer(
    successSubscription: b_2,
    errorSubscription: b_2
): () -> Unit {
    return {
        successSubscription.dispose()
        errorSubscription.dispose()
    }
}
