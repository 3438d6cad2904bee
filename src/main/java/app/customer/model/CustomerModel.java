/*
 * Holds one Customer in a final field and has no other behaviour.
 */
package app.customer.model;

import com.elterix.android.bookerobject.Customer;

public final class CustomerModel {

    public final Customer customer;

    public CustomerModel(Customer customer) {
        this.customer = customer;
    }
}
