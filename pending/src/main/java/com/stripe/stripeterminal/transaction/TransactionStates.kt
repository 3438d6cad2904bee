/*
 * Checks a merchant's tip options and, when they are valid, turns them and the pre-tip amount into
 * display strings. Each function returns InvalidTipConfig with a reason, or else FixedAmountTips
 * or PercentageTips.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.tipping.FixedAmountTips
import com.stripe.core.hardware.tipping.InvalidTipConfig
import com.stripe.core.hardware.tipping.InvalidTipConfig.Reason.THREE_TIP_OPTIONS_EXPECTED
import com.stripe.core.hardware.tipping.InvalidTipConfig.Reason.TIP_OUT_OF_BOUNDS
import com.stripe.core.hardware.tipping.PercentageTips
import com.stripe.core.hardware.tipping.TipConfigValidationResult

import java.math.BigDecimal
import java.util.Currency

/**
 * Every option must be at least 1 minor unit, and this is checked before the count, so [0] yields
 * TIP_OUT_OF_BOUNDS rather than THREE_TIP_OPTIONS_EXPECTED. For valid options, 150 in a two-digit
 * currency becomes "1.50", and in a zero-digit currency it becomes "150".
 */
fun processFixedAmountTipOption(fixedAmountTips: List<Int>, amount: Amount, currency: Currency):
        TipConfigValidationResult {
    val tipOptionsInMinorUnits = mutableListOf<Int>().apply {
        addAll(fixedAmountTips)
    }
    for (tipAmount in tipOptionsInMinorUnits) {
        if (tipAmount < 1)
            return InvalidTipConfig(TIP_OUT_OF_BOUNDS)
    }
    if (tipOptionsInMinorUnits.size != 3)
        return InvalidTipConfig(THREE_TIP_OPTIONS_EXPECTED)

    val tipOptionsInMajorUnits = tipOptionsInMinorUnits.map {
        BigDecimal.valueOf(it.toLong())
            .movePointLeft(currency.defaultFractionDigits)
            .toString()
    } as ArrayList<String>
    val preTipAmount = amount.value.toStringAmount(currency)
    return FixedAmountTips(
        currency,
        preTipAmount,
        tipOptionsInMajorUnits
    )
}

/**
 * Here the count is checked first, then the range 1 to 100 inclusive. Percentages are passed on as
 * plain integer strings: 15 becomes "15".
 */
fun processPercentageTipOption(
    percentageTips: List<Int>,
    amount: Amount,
    currency: Currency
): TipConfigValidationResult {
    val tipOptionsInMinorUnits = mutableListOf<Int>().apply {
        addAll(percentageTips)
    }
    if (tipOptionsInMinorUnits.size != 3)
        return InvalidTipConfig(THREE_TIP_OPTIONS_EXPECTED)

    tipOptionsInMinorUnits.forEach { tipAmount ->
        if (tipAmount > 100 || tipAmount < 1)
            return InvalidTipConfig(
                TIP_OUT_OF_BOUNDS
            )
    }

    val tipOptionsInMajorUnits = tipOptionsInMinorUnits.map {
        BigDecimal.valueOf(it.toLong())
            .toString()
    } as ArrayList<String>
    val preTipAmount = amount.value.toStringAmount(currency)
    return PercentageTips(
        currency,
        preTipAmount,
        tipOptionsInMajorUnits
    )
}

/**
 * toPlainString prevents exponent notation; for example, 1234 in a two-digit currency gives
 * "12.34".
 */
private fun Long.toStringAmount(currency: Currency) = this.toBigDecimal()
    .movePointLeft(currency.defaultFractionDigits)
    .toPlainString()
