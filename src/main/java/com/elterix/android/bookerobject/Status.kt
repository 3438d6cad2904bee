/*
 * Maps integer status codes to enum cases.
 */
package com.elterix.android.bookerobject

enum class Status(val value: Int) {
    UNKNOWN(-1),
    PENDING(1),
    SUCCESS(2),
    FAILED(3),
    CANCELLED(4);

    companion object {
        /**
         * Returns null for unmatched codes, e.g. 0, while -1 yields UNKNOWN.
         */
        fun fromValue(value: Int): Status? = entries.find { it.value == value }
    }
}
