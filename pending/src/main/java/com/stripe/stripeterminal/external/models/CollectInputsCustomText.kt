/*
 * Holds the title and the optional description, submit-button and skip-button labels for one
 * collect-inputs screen. Instances come from the nested Builder, whose properties have private
 * setters and change only through its chaining set methods.
 */
package com.stripe.stripeterminal.external.models

import com.stripe.stripeterminal.external.InternalApi

@InternalApi
data class CollectInputsCustomText private constructor(
    val title: String,
    val description: String? = null,
    val submitButton: String? = null,
    val skipButton: String? = null
) {

    /**
     * Starts from the required title; the description and both button labels stay null until they
     * are set.
     */
    class Builder(title: String) {

        var title: String = title
            private set

        fun setTitle(title: String) = apply { this.title = title }

        var description: String? = null
            private set

        var skipButton: String? = null
            private set

        var submitButton: String? = null
            private set

        fun setDescription(description: String?) = apply { this.description = description }

        /**
         * Set the skip button text.
         *
         * @return This [CollectInputsCustomText.Builder] for chaining methods
         */
        fun setSkipButton(skipButton: String?) = apply { this.skipButton = skipButton }

        /**
         * Set the submit button text.
         *
         * @return This [CollectInputsCustomText.Builder] for chaining methods
         */
        fun setSubmitButton(submitButton: String?) = apply { this.submitButton = submitButton }

        /**
         * Passes submitButton before skipButton to match the constructor order, which differs from
         * the order of the builder's fields; swapping them would swap the two labels.
         */
        fun build() = CollectInputsCustomText(title, description, submitButton, skipButton)
    }
}
