/*
 * Pairs a display style with a value string for one option of a selection input. The Builder takes
 * both up front, so build() works without calling either setter.
 */
package com.stripe.stripeterminal.external.models

import com.stripe.stripeterminal.external.InternalApi

@InternalApi
data class CollectInputsSelectionChoice private constructor(
    val style: CollectInputsSelectionChoiceStyle,
    val value: String
) {

    class Builder(style: CollectInputsSelectionChoiceStyle, value: String) {

        var style: CollectInputsSelectionChoiceStyle = style
            private set

        var value: String = value
            private set

        fun setStyle(style: CollectInputsSelectionChoiceStyle) = apply { this.style = style }

        fun setValue(value: String) = apply { this.value = value }

        /**
         * Creates a new choice from the builder's current style and value.
         */
        fun build(): CollectInputsSelectionChoice = CollectInputsSelectionChoice(style, value)
    }
}
