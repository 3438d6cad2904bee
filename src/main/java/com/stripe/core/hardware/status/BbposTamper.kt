package com.stripe.core.hardware.status

/**
 * Provides insight into exceptions encountered upon Tamper integrity checks
 */
sealed class BbposTamper(message: String) : ReaderException(message, null) {
    abstract val code: String

    /**
     * Signals a failed key integrity check
     */
    data class KeyIntegrityCheck(
        override val message: String,
        override val code: String
    ) : BbposTamper(message)

    /**
     * Signals tamper of the reader configuration
     */
    data class ConfigIntegrityCheck(override val message: String, override val code: String) :
        BbposTamper(message)

    /**
     * Signals tamper of the reader firmware
     */
    data class FirmwareIntegrityCheck(override val message: String, override val code: String) :
        BbposTamper(message)

    /**
     * Signals an unrecoverable tamper integrity check failure
     */
    data class UnrecoverableTamper(override val message: String, override val code: String) :
        BbposTamper(message)

    /**
     * Signals an unknown failed integrity check
     */
    data class Unknown(override val message: String, override val code: String) :
        BbposTamper(message)

    companion object {
        /**
         * Attempts to parse a [BbposTamper] from an error message, using the tamper mode code
         * that follows the [TAMPER_REGEX] structure.
         *
         * @param errorMessage A message describing the tamper exception cause
         */
        fun fromErrorMessage(errorMessage: String): BbposTamper {
            // A message without the tamper pattern still yields Unknown with an empty code, so a
            // BbposTamper is always returned.
            val matchResult = TAMPER_REGEX.find(errorMessage) ?: return Unknown(
                message = errorMessage,
                code = ""
            )
            // Group 1 is the Tamper Mode value; status and time are matched but ignored. A mode of
            // literal "null" falls through to Unknown.
            val code = matchResult.groupValues[1]
            // Codes compare as exact strings, so "2" does not match "02".
            return when (code) {
                "02" -> KeyIntegrityCheck(errorMessage, code)
                "04" -> FirmwareIntegrityCheck(errorMessage, code)
                "07",
                "05",
                "03" -> ConfigIntegrityCheck(errorMessage, code)
                "80" -> UnrecoverableTamper(errorMessage, code)
                else -> Unknown(errorMessage, code)
            }
        }

        /**
         * find matches anywhere in the message, not only at its start.
         */
        private val TAMPER_REGEX = Regex("Tamper Mode : (null|[0-9]+), Tamper Status : (null|[0-9]+), Tamper Time : (null|[0-9]+)")
    }
}
