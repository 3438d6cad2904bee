package com.stripe.core.currency

import java.math.BigDecimal
import java.text.NumberFormat
import kotlin.math.abs

/**
 * Utility class that prints amounts with currency codes. This class relies on [NumberFormat] to
 * correctly format the underlying value (based on fraction digits defined by the currency) so that
 * a value of 100 is printed as $1.00 in USD, but as ¥100 in JPY.
 */
class CurrencyFormatter() {
    /**
     * Convert an [Amount] to a human-readable string. Uses [NumberFormat.getCurrencyInstance]
     * under the hood. The locale may affect whether the symbol or code is displayed. If null, the
     * device default locale is used.
     *
     * @see NumberFormat.setCurrency
     */
    fun format(amount: Amount, locale: java.util.Locale? = null): String =
        amount.currency?.let { formatWithCurrency(amount.value, it, locale) }
                ?: formatWithFallback(amount.value, amount.currencyCode)

    private fun formatWithCurrency(
        value: Long,
        currency: java.util.Currency,
        locale: java.util.Locale?
    ): String {
        val fractionDigits = if (currency.defaultFractionDigits == -1) {
            // This happens for special currencies (see java.util.Currency#getDefaultFractionDigits).
            // In that case, print without fraction digits.
            0
        } else {
            currency.defaultFractionDigits
        }
        // The value is in minor units: 1234 with two fraction digits gives 12.34.
        val decimalValue = BigDecimal.valueOf(value).movePointLeft(fractionDigits)
        val formatter = (locale?.let { NumberFormat.getCurrencyInstance(it) }
            ?: NumberFormat.getCurrencyInstance())

        // Without this, the locale's own currency would be shown.
        formatter.currency = currency
        // The sign is added by hand, so negatives read as "-" plus the formatted absolute amount
        // in any locale.
        return (if (decimalValue.signum() == -1) "-" else "") + formatter.format(decimalValue.abs())
    }

    /**
     * For unknown codes, -150 with "abc" prints "-ABC 150", without shifting fraction digits.
     */
    private fun formatWithFallback(
        value: Long,
        currencyCode: String
    ): String =
        (if (value < 0L) "-" else "") + "${currencyCode.toUpperCase(java.util.Locale.ROOT)} ${abs(value)}"
}
