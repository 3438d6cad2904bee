/*
 * Lists the two kinds of payment, by series or by membership benefit.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

enum class PaymentType { SERIES, MEMBERSHIP_BENEFIT }
