/*
 * Offers three choices for when a cancellation fee is charged, each showing its label through
 * toString.
 */
package com.elterix.android.calendar.drawer.cancellation;

public enum ChargeFeeWhen {
    NOW("Charge fee now"),
    LATER("Charge fee Later"),
    WAIVE("Waive fee");

    private final String text;

    ChargeFeeWhen(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
