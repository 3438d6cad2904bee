/*
 * Pairs each booker sort direction with an integer code: ascending 0, descending 1.
 */
package com.elterix.android.api.dto

enum class BookerSortDirection(val value: Int) {
    ASCENDING(0),
    DESCENDING(1),
}
