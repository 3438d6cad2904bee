/*
 * Callbacks a customer row raises to request editing or replacing its customer.
 */
package com.elterix.android.calendar.drawer.customer;

public interface CustomerActionCallbacks {
    void onEditRequested();
    void onDismissRequested();
}
