/*
 * Loads a customer's appointments and fetches the order of each appointment that has one, running
 * those fetches concurrently. It then pairs each appointment with its order and posts the pairs,
 * or the failure, to the supplied LiveData. A feature flag chooses which repository search is
 * used.
 */
package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.NetworkState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.joda.time.DateTime
import network.NetworkResult
import util.DeviceUtils

internal suspend fun TravelSheetViewModel.loadCustomerAppointments(
    customerAppointmentsLiveData: MutableLiveData<NetworkResult<Any?>>,
    customerId: Long
) {
    try {
        // These dates form a one-year window ending now, and only the flagged search uses them.
        val toDate = DateTime()
        val fromDate = DateTime().minusYears(1)

        // If either search returns null results, the !! throws, and the load is posted as FAILED.
        val customerAppointments =
            if (FeatureFlag.USE_NEW_API_FIND_CUSTOMER_APPOINTMENTS.isFeatureEnabled) {
                repository.findCustomerAppointmentsCrm(fromDate, toDate, customerId, 3, 1).results
            } else {
                repository.findCustomerAppointments(customerId).results
            }!!.toList()

        val appointmentsWithOrder = customerAppointments.filter { it.orderID > 0L }
        // awaitAll keeps input order, so the n-th order belongs to the n-th appointment. For
        // example, five appointments of which two have order ids produce two requests. If any one
        // request throws, the whole load fails.
        val ordersOfAppointments = appointmentsWithOrder.map { appointment ->
            viewModelScope.async {
                repository.getOrder(appointment.orderID)
            }
        }.awaitAll()

        val combinedAppointmentsOrders =
            DeviceUtils.pairAppointmentsWithOrders(appointmentsWithOrder, ordersOfAppointments)

        customerAppointmentsLiveData.postValue(NetworkResult(
            NetworkState.LOADED,
            combinedAppointmentsOrders,
            null,
            null
        ))
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        customerAppointmentsLiveData.postValue(NetworkResult(
            NetworkState.FAILED,
            null,
            throwable.message,
            throwable
        ))
    }
}
