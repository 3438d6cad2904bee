/*
 * Fills in a missing photo URL on a customer, first from the shared photo cache, then by fetching
 * the customer record and caching its display photo URL; the same object is changed and returned.
 */
package com.elterix.android.api

import com.elterix.android.bookerobject.Customer
import com.elterix.android.customer.search.CustomerPhotoCache

internal suspend fun BookerApiRepository.enrichCustomerPhoto(
    customer: Customer
): Customer {
    if (customer.hasPhoto()) {
        return customer
    }

    CustomerPhotoCache.photoUrls[customer.id]?.let { cachedPhotoUrl ->
        customer.photoUrl = cachedPhotoUrl
        return customer
    }

    try {
        // A null display photo URL leaves the customer without a photo and adds nothing to the
        // cache.
        getCustomer(customer.id).displayPhotoUrl?.let { displayPhotoUrl ->
            customer.photoUrl = displayPhotoUrl
            CustomerPhotoCache.addPhotoUrl(customer.id, displayPhotoUrl)
        }
    } catch (exception: Exception) {
        // Best effort: on failure the customer is returned without a photo.
    }
    return customer
}
