package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.emv.TransactionResult

import i7.e_2

// Maps any transaction result to Unit
internal object TransactionResultMapper : e_2<TransactionResult.Result, Unit> {
    /**
     * The result is dropped, so downstream only sees that one arrived.
     */
    override fun apply(it: TransactionResult.Result) {}
}
