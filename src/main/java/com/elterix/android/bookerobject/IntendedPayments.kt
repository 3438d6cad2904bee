/*
 * Serializable holder for an optional credit card chosen for payment.
 */
package com.elterix.android.bookerobject

import java.io.Serializable

class IntendedPayments : Serializable {
    var creditCard: CreditCard? = null
}
