/*
 * Marker interface with no methods, usable only as a type.
 */
package com.elterix.android.interfaces;

public interface PaymentEventListener {
}
