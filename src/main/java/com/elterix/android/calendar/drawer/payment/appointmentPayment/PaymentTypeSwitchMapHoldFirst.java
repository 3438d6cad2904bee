/*
 * Gives a switch case number per AppointmentPaymentType, looked up by ordinal: HOLD maps to 1,
 * DEPOSIT to 2 and every other constant to 0.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment;

// Maps AppointmentPaymentType ordinals to switch case indices.
public abstract class PaymentTypeSwitchMapHoldFirst {

    public static final int[] $SwitchMap$com$booker$android$calendar$drawer$payment$appointmentPayment$AppointmentPaymentType;

    static {
        // Sizing from values() keeps every ordinal in range; if HOLD or DEPOSIT is absent at run
        // time, NoSuchFieldError is caught and its slot stays 0.
        int[] map = new int[AppointmentPaymentType.values().length];
        try {
            map[AppointmentPaymentType.HOLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[AppointmentPaymentType.DEPOSIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$booker$android$calendar$drawer$payment$appointmentPayment$AppointmentPaymentType = map;
    }
}
