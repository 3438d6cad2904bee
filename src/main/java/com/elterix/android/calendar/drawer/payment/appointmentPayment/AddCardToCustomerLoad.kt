/*
 * Adds a card to a customer through the view model's repository, reloads the customer to find the
 * stored card whose id matches the one returned, and posts a LOADED result with that card or a
 * FAILED result with the error to the given LiveData.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.getCustomerCreditCardId
import network.NetworkResult

suspend fun addCardToCustomerLoad(liveData: MutableLiveData<Any>, holdViewModel: AppointmentPaymentViewModel, customer: Customer, creditCard: CreditCard?) {
    try {

        // The `!!` turns a null response into an exception, which the catch below reports as
        // FAILED.
        val responseV2 = holdViewModel.repository.addCreditCardToCustomerV2(customer.id, 0, creditCard, null)!!
        (responseV2 as? BookerResult)?.let {
            // A BookerResult that reports failure is thrown as a VolleyErrorExtended so its code,
            // message and argument errors reach the catch.
            if (!it.isSuccess) {
                throw Throwable(VolleyErrorExtended(it.errorCode, it.errorMessage, it.argumentErrors))
            }
        }
        val newCardId = responseV2.customerCreditCardID
        val customerWithLatestCard = holdViewModel.repository.getCustomer(customer.id)
        // The customer is reloaded because the add response only gives the new card's id; if no
        // card matches, `!!` throws and FAILED is posted.
        val card = customerWithLatestCard.customerCreditCards.firstOrNull { it.getCustomerCreditCardId() == newCardId }!!
        (card as? BookerResult)?.let {
            if (!it.isSuccess) {
                throw Throwable(VolleyErrorExtended(it.errorCode, it.errorMessage, it.argumentErrors))
            }
        }
        // LiveData's value setter must run on the main thread, so this function has to resume
        // there.
        liveData.value = NetworkResult(NetworkState.LOADED, card, null, null)
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
    }
}
