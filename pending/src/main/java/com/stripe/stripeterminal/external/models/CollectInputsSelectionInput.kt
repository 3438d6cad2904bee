/*
 * Describes a selection field for collecting inputs: whether it must be filled, its custom text,
 * and the list of choices offered, assembled by a Builder seeded with the custom text.
 */
package com.stripe.stripeterminal.external.models

import com.stripe.stripeterminal.external.InternalApi

@InternalApi
data class CollectInputsSelectionInput private constructor(
    override val required: Boolean,
    override val customText: CollectInputsCustomText,
    val choices: List<CollectInputsSelectionChoice>
) : CollectInputsInput {

    class Builder(customText: CollectInputsCustomText) {

        var customText: CollectInputsCustomText = customText
            private set

        fun setCustomText(customText: CollectInputsCustomText) =
            apply { this.customText = customText }

        fun setRequired(required: Boolean) =
            apply { this.required = required }

        /**
         * Set the list of choices to pick from.
         *
         * @param choices A list of [CollectInputsSelectionChoice]
         *
         * @return This [CollectInputsSelectionInput.Builder] for chaining methods
         */
        fun setChoices(choices: List<CollectInputsSelectionChoice>) =
            apply { this.choices = choices }

        /**
         * Defaults to false, which leaves the field optional unless setRequired(true) is called.
         */
        var required: Boolean = false
            private set
        /**
         * Starts empty, so calling build() without setChoices gives an input that offers no
         * choices.
         */
        var choices: List<CollectInputsSelectionChoice> = emptyList()
            private set

        /**
         * Passes required, customText and choices in constructor order, using whatever values the
         * setters last stored.
         */
        fun build() =
            CollectInputsSelectionInput(
                required,
                customText,
                choices
            )
    }
}
