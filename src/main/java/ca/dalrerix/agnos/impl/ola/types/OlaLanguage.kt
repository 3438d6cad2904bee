/*
 * Maps two-letter ISO 639-1 codes to enum constants that keep their code as chars; the companion
 * index, keyed by each constant's code, resolves a code back to its constant.
 */
package ca.dalrerix.agnos.impl.ola.types

import ca.dalrerix.agnos.impl.ola.utils.raw_types_interfaces.AsChars
import java.util.HashMap

public enum class OlaLanguage(code: String)  : AsChars {

    EN("en"),
    FR("fr");

    companion object {

        private val values = HashMap<String, OlaLanguage>()

        init {
            for (lang in values()) {
                values[lang.toString()] = lang
            }
        }

        /**
         * Lookup is exact and case-sensitive: "en" gives EN, while "EN" or unknown codes give
         * null.
         */
        public fun FromString(codeISO6391: String): OlaLanguage?  {
            return values[codeISO6391]
        }
    }

    private val asChars: CharArray

    init {
        asChars = code.toCharArray()
        // A code that isn't two chars throws here, failing initialization of the whole enum.
        enforce_iso_361_1(code)
    }

    @Throws(IllegalArgumentException::class)
    private fun enforce_iso_361_1(code: String) {
        if (code.length != 2) {
            throw IllegalArgumentException("Requires a 2 char ISO 639-1")
        }
    }

    // ------------
    // base methods
    // ------------

    override fun asChars() = asChars.copyOf()

    override fun toString() = String(asChars)
}
