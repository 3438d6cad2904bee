package com.stripe.jvmcore.currency

import com.neovisionaries.i18n.CurrencyCode
import java.io.Serializable
import java.util.Locale

/**
 * Amount is a value and currency.
 */
public data class Amount(

    /**
     * The amount denominated in the currency's minor representation (e.g. 1 EUR is represented as 100.)
     */
    public val value: Long,

    /**
     * ISO 4217 currency code.
     */
    public val currency: CurrencyCode
) : Serializable {
    /**
     * A blank code falls back to USD. Any other code that is not recognised throws
     * IllegalArgumentException.
     */
    public constructor(value: Long, currencyCode: String) : this(
        value,
        currencyFromCode(currencyCode)
    )

    /**
     * Two amounts are equal only when both the minor-unit value and the currency match, so 100 in
     * EUR and 100 in USD differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Amount

        if (value != other.value) return false
        if (currency != other.currency) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    /**
     * 3-letter ISO code for the currency -- e.g. usd, eur
     */
    public val currencyCode: String
        get() = currency.name.lowercase(Locale.US)
}

/**
 * The match ignores case, so "eur" and "EUR" give the same currency.
 */
private fun currencyFromCode(code: String): CurrencyCode {
    if (code.isBlank()) return CurrencyCode.USD // Blank codes fall back to USD
    return CurrencyCode.getByCodeIgnoreCase(code)
        ?: throw IllegalArgumentException("Unsupported currency $code")
}
