/*
 * Models where an update comes from: Ota carries only a version string, while Local also holds a
 * hex payload.
 */
package com.stripe.readerupdate

sealed class RemoteUpdate(open val version: String) {

    data class Ota(override val version: String) : RemoteUpdate(version)

    data class Local(val hex: String, override val version: String) : RemoteUpdate(version) {

        override fun toString(): String {
            // Only the first 10 hex characters are printed, so a long payload doesn't fill the
            // string.
            return "Local(version=$version, hex=${hex.take(HEX_PREVIEW_LEN)}...)"
        }

        companion object {
            // Number of hex characters shown in toString
            private const val HEX_PREVIEW_LEN = 10
        }
    }

}
