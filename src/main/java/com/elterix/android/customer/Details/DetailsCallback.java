/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.elterix.android.customer.Details;

public interface DetailsCallback {
}
