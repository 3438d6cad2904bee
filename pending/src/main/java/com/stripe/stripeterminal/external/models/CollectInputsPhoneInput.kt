/*
 * Describes a phone field for collecting inputs: whether it must be filled and the custom text
 * shown with it, assembled by a Builder seeded with that text.
 */
package com.stripe.stripeterminal.external.models

import com.stripe.stripeterminal.external.InternalApi

@InternalApi
data class CollectInputsPhoneInput private constructor(
    override val required: Boolean,
    override val customText: CollectInputsCustomText
) : CollectInputsInput {

    class Builder(customText: CollectInputsCustomText) {

        var customText: CollectInputsCustomText = customText
            private set

        fun setCustomText(customText: CollectInputsCustomText) =
            apply { this.customText = customText }

        fun setRequired(required: Boolean) =
            apply { this.required = required }

        /**
         * Defaults to false, so calling build() without setRequired gives an optional field.
         */
        var required: Boolean = false
            private set

        fun build() =
            CollectInputsPhoneInput(
                required,
                customText
            )
    }
}
