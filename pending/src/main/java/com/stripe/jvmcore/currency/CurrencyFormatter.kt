package com.stripe.jvmcore.currency

import com.neovisionaries.i18n.CurrencyCode
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject

/**
 * Class to help format the display of currency.
 */
public class CurrencyFormatter @Inject constructor() {
    /**
     * Formats an amount with the given currency.
     *
     * @param amount The amount.
     * @param currency The currency.
     * @param locale The locale.
     */
    public fun format(amount: Long, currency: CurrencyCode, locale: Locale? = null): String =
        format(amount, currency.name, currency.minorUnit, locale)

    /**
     * Formats an amount with the given currency.
     *
     * @param amount The amount.
     * @param locale The locale.
     */
    public fun format(amount: Amount, locale: Locale? = null): String = format(amount.value, amount.currency, locale)

    /**
     * Allow currency-less display of a value
     *
     * Note: This formatter _will not_ add a currency symbol (e.g. $)
     */
    public fun formatWithoutCurrency(amount: Amount, locale: Locale? = null): String =
        format(amount.value, "", amount.currency.minorUnit, locale).trim()

    public fun format(
        amount: Long,
        currencyCode: String,
        decimals: Int,
        locale: Locale? = null
    ): String {
        // A negative decimals value is treated as 0, so the amount prints unscaled. For example,
        // 1234 with 2 decimals gives 12.34, and with 0 gives 1234.
        val fixedScale = if (decimals < 0) 0 else decimals

        // Convert the minor-unit amount to major units
        val bigDecimal = BigDecimal.valueOf(amount).movePointLeft(fixedScale)

        // The sign is taken off before formatting and put back in front. This way a negative
        // amount always starts with "-", whatever pattern the locale uses for negative currency.
        val sign = if (bigDecimal.signum() == -1) "-" else ""
        return try {
            // With no locale, the JVM default locale is used.
            val format = locale?.let { NumberFormat.getCurrencyInstance(it) }
                ?: NumberFormat.getCurrencyInstance()
            // A code that java.util.Currency does not recognise throws here and goes to the
            // fallback. There the plain BigDecimal text is used, without grouping or locale
            // separators. For example, -123456 with 2 decimals gives "-CODE 1234.56".
            format.currency = Currency.getInstance(currencyCode)
            sign + format.format(bigDecimal.abs())
        } catch (e: IllegalArgumentException) {
            // Java.util.Currency only accepts ISO4217; fall back to showing code when the currency is not recognized
            sign + currencyCode.uppercase(Locale.ROOT) + " " + bigDecimal.abs()
        }
    }
}
