/*
 * Keys for passing a tax override result and its applied flag.
 */
@file:JvmName("OrderTaxOverrideKt")

package com.elterix.android.orders.posDesignFlow.taxOverride

const val TAX_OVERRIDE_RESULT_KEY = "tax_override_result"

const val TAX_OVERRIDE_APPLIED_KEY = "tax_override_applied"
