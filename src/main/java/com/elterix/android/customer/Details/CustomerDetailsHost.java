package com.elterix.android.customer.Details;

/**
 * A host of the CRM details pages. The pages reach it as ProfileDetailsEditCallbacks, so this
 * type declares no methods.
 */
public interface CustomerDetailsHost {
}
