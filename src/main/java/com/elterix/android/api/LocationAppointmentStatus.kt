/*
 * Maps appointment statuses to numeric ids and lowercase query strings, and joins a chosen set of
 * statuses into one comma-separated query value.
 */
package com.elterix.android.api

enum class LocationAppointmentStatus(val id: Int, val queryValue: String) {
    INCOMPLETE(1, "incomplete"),

    BOOKED(2, "booked"),

    CONFIRMED(3, "confirmed"),

    GUEST_CHECKED_IN(4, "guestcheckedin"),

    PAID_COMPLETE(5, "paidcomplete"),

    CANCELLED(6, "cancelled"),

    NO_SHOW(7, "noshow"),

    SERVICE_COMPLETED(8, "servicecompleted"),

    GUEST_CHECKED_OUT(9, "guestcheckedout");

    companion object {
        /**
         * Keeps the seven statuses other than cancelled and incomplete, in declaration order, so
         * the result begins "booked,confirmed,guestcheckedin".
         */
        fun calendarExtendedFilterQuery(): String? {
            return toQueryParameter(LocationAppointmentStatus.entries
                    .filter { it != LocationAppointmentStatus.CANCELLED && it != LocationAppointmentStatus.INCOMPLETE })
        }
        fun toQueryParameter(statuses: Collection<LocationAppointmentStatus>): String? {
            // An empty collection gives null instead of an empty string.
            if (statuses.isEmpty()) {
                return null
            }
            return statuses.joinToString(",") { it.queryValue }
        }
    }
}
