package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.CancellationType

import i7.e_2

// Maps any cancellation type to Unit
internal object CancellationTypeMapper : e_2<CancellationType, Unit> {
    /**
     * The value is discarded, so downstream only learns that a cancellation occurred.
     */
    override fun apply(it: CancellationType) {}
}
