/*
 * Declares two no-argument callbacks, for creating a new customer and for editing one.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock;

public interface CartCustomerSearchListener {
    void onCreateNewCustomer();

    void onEditCustomer();
}
