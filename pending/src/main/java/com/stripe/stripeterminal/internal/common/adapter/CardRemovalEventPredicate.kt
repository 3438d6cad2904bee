/*
 * Passes a reader event only when it is CARD_REMOVED; all others fail.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.ReaderEvent

import i7.f_2

internal object CardRemovalEventPredicate : f_2<ReaderEvent> {
    override fun test(it: ReaderEvent): Boolean = it == ReaderEvent.CARD_REMOVED
}
