/*
 * Styles benefit-payment checkboxes and their secondary labels as enabled or disabled, and
 * restores the theme's default checkbox drawable when enabled.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import android.graphics.drawable.Drawable
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elterix.bookerandroid.R

fun CheckBox.applyBenefitPaymentCheckboxAppearance(enabled: Boolean) {
    if (enabled) {
        // Re-reads the theme default because the disabled branch swaps in a custom drawable.
        buttonDrawable = defaultCheckboxButtonDrawable(this)
        buttonTintList = ContextCompat.getColorStateList(context, R.color.booker_blue_state_color)
        setTextColor(ContextCompat.getColorStateList(context, R.color.booker_text_black_state_color))
    } else {
        buttonTintList = ContextCompat.getColorStateList(context, R.color.disabled_background_grey)
        buttonDrawable = ContextCompat.getDrawable(context, R.drawable.ic_disabled_checkbox)
        setTextColor(ContextCompat.getColor(context, R.color.disabled_grey_text_color))
    }
}

fun TextView.applyBenefitPaymentSecondaryTextAppearance(enabled: Boolean) {
    // Enabled text is dark black, and disabled text uses the same grey as a disabled checkbox.
    setTextColor(ContextCompat.getColor(context, if (enabled) R.color.booker_dark_black else R.color.disabled_grey_text_color))
}

private fun defaultCheckboxButtonDrawable(checkBox: CheckBox): Drawable? {
    // Resolves the theme's multiple-choice indicator, and finally recycles the TypedArray even if
    // getDrawable throws.
    val typedArray = checkBox.context.obtainStyledAttributes(intArrayOf(android.R.attr.listChoiceIndicatorMultiple))
    return try {
        typedArray.getDrawable(0)
    } finally {
        typedArray.recycle()
    }
}
