/*
 * Runs photo enrichment for every customer at once, with one IO-dispatched coroutine each, and
 * returns them in input order.
 */
package com.elterix.android.api

import com.elterix.android.bookerobject.Customer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun BookerApiRepository.enrichMissingPhotosFromCustomerApi(
    customers: List<Customer>
): List<Customer> = coroutineScope {
    // An empty list returns an empty list without starting any coroutine.
    customers.map { customer ->
        async(Dispatchers.IO) {
            enrichCustomerPhoto(customer)
        }
    }.awaitAll()
}
