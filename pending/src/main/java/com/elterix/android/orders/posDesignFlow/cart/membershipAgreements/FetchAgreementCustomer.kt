/*
 * Loads a customer off the main thread, then caches it and republishes agreement rows on the main
 * thread. The fetch generation and customer id are captured at launch and checked against
 * agreementsFetchGeneration and lastOrder at each main-thread step, so a superseded result is
 * dropped. Only the current generation clears the shared loading flag when the fetch ends.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import android.util.Log

import event.DrawerCloseEvent

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the customer from the repository on IO and applies the result on the main thread,
 * ignoring results from an older fetch generation or for a customer no longer on the order.
 */
internal suspend fun MembershipAgreementsCartViewModel.fetchAgreementCustomer(
    customerId: Long,
    fetchGeneration: Int,
) {
    try {
        val customer = withContext(Dispatchers.IO) { repository.getCustomer(customerId) }
        withContext(Dispatchers.Main) {
            if (fetchGeneration != agreementsFetchGeneration) return@withContext
            // Example: the fetch was started for customer 5, but the order now has customer 7, so
            // the result is logged and discarded.
            val stillWanted = lastOrder?.customerID == customerId
            if (!stillWanted) {
                Log.w(
                    "PosMembershipAgreementView",
                    "Ignoring stale getCustomer result requestedCustomerId=$customerId orderCustomerId=${lastOrder?.customerID}",
                )
                return@withContext
            }
            cachedAgreementCustomer = customer
            Log.i(
                "PosMembershipAgreementView",
                "getCustomer ok customerId=$customerId signedAgreementRows=${customer.signedAgreements?.size ?: 0}",
            )
            publishActiveRows()
        }
    } catch (e: Throwable) {
        // Rethrows cancellation so the coroutine stops normally, instead of reporting it as a
        // fetch failure with a toast.
        if (e is CancellationException) throw e
        Log.e("PosMembershipAgreementView", "getCustomer failed customerId=$customerId", e)
        withContext(Dispatchers.Main) {
            if (fetchGeneration != agreementsFetchGeneration) return@withContext
            val stillWanted = lastOrder?.customerID == customerId
            // The cache is cleared only if the order still has this customer, so rows do not keep
            // showing stale data; the error toast below is sent for any current-generation
            // failure.
            if (stillWanted) {
                cachedAgreementCustomer = null
                publishActiveRows()
            }
            _effect.setValue(
                DrawerCloseEvent(MembershipAgreementCartEffect.ToastError(e.message.orEmpty())),
            )
        }
    } finally {
        // A superseded fetch leaves the flag untouched, because the newer generation now owns it.
        if (fetchGeneration == agreementsFetchGeneration) {
            MembershipAgreementCartSharedState.setAgreementsLoadInProgress(false)
        }
    }
}
