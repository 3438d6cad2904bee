/*
 * Chooses whether AppointmentChooseCard applies a hold or a deposit.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

enum class AppointmentPaymentType {
    HOLD,
    DEPOSIT
}
