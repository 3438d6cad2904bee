/*
 * Saves a new credit card on a customer through the repository, reloads that customer, picks out
 * the card whose id the add call returned, and posts it to the given LiveData as LOADED. A failed
 * BookerResult is rethrown as a Throwable wrapping VolleyErrorExtended, so the single catch block
 * handles it the same way as any other exception. Every failure path ends in a FAILED result.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.customerCreditCardId
import network.NetworkResult

suspend fun addCardToCustomerLoadLiveData(
    networkState: MutableLiveData<NetworkResult<CustomerCreditCard?>>,
    repository: BookerRepository,
    customer: Customer,
    creditCard: CreditCard
) {
    try {
        // The second and fourth arguments are fixed at 0L and null for every call made from here.
        val creditCardResponse = repository.addCreditCardToCustomerV2(
            customer.id,
            0L,
            creditCard,
            null
        )
        // Only a BookerResult that reports failure is turned into an exception; any other response
        // type carries on to the card lookup.
        if (creditCardResponse is BookerResult && !creditCardResponse.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    creditCardResponse.errorCode,
                    creditCardResponse.errorMessage,
                    creditCardResponse.argumentErrors
                )
            )
        }
        // Despite its name, this holds the new card's id from the add response, and it is matched
        // against each card's customerCreditCardId below.
        val customerId = creditCardResponse.customerCreditCardID
        // The customer is fetched again so its card list includes the new card; if no card has the
        // returned id, the !! below throws a NullPointerException, which the catch turns into a
        // FAILED post.
        val updatedCustomer = repository.getCustomer(customer.id)

        // The freshly added card must be present on the reloaded customer
        val customerCreditCard =
            updatedCustomer.customerCreditCards.firstOrNull { customerCreditCard ->
                customerCreditCard!!.customerCreditCardId == customerId
            }!!

        if (customerCreditCard is BookerResult && !customerCreditCard.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    customerCreditCard.errorCode,
                    customerCreditCard.errorMessage,
                    customerCreditCard.argumentErrors
                )
            )
        }
        // postValue lets this suspend function run off the main thread; observers receive the card
        // as data with no message or error.
        networkState.postValue(NetworkResult(NetworkState.LOADED, customerCreditCard, null, null))
    } catch (t: Throwable) {
        t.printStackTrace()
        // A failure posts null data together with the throwable's message and the throwable
        // itself.
        networkState.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
    }
}
