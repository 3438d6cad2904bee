package com.elterix.android.customer;

/**
 * A customer profile page that is handed its host.
 */
public interface CustomerProfileParentAware {
    void setParentInterface(CustomerProfileParentInterface parentInterface);
}
