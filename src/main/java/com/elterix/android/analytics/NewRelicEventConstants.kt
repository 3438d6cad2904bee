/*
 * Holds entry points for the Cc widget, each paired with a readable string for analytics.
 */
package com.elterix.android.analytics

class NewRelicEventConstants {
    /**
     * analyticsValue holds the spaced, title-cased label, which differs from the constant's own
     * name.
     */
    enum class CcWidgetEntryPoint(val analyticsValue: String) {
        CUSTOMER_BILLING("Customer Billing"),
        APPOINTMENT_PAYMENT("Appointment Payment"),
        APPOINTMENT_PAYMENT_DEPOSIT("Appointment Payment Deposit"),
        APPOINTMENT_PAYMENT_HOLD("Appointment Payment Hold"),
        POS_MEMBERSHIP("POS Membership"),
    }

}
