package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import network.NetworkResult

internal suspend fun loadAddAppointmentPayment(liveData: MutableLiveData<NetworkResult<Any?>>, viewModel: AppointmentViewModel, securityCode: String?) {
    try {
        var paid = false
        viewModel.creditCard?.let { creditCard ->

            if (viewModel.currency!!.amount!!.toDouble() > ZERO) {
                viewModel.repository.addAppointmentPayment(
                    viewModel.appointment!!.id,
                    creditCard,
                    viewModel.currency!!.amount,
                    if(creditCard.isCloverCardReAuthenticated != null) securityCode else null
                )
                paid = true
            }
        }
        // If we successfully paid with a credit card, then we would not be here
        if (!paid && (viewModel.appointment == null || viewModel.appointment!!.statusID != 1)) {
            // Pay with the saved card unless the appointment has status 1; the amount is left to its default
            viewModel.selectedCreditCard?.let { savedCard ->
                viewModel.repository.addAppointmentPayment(viewModel.appointment!!.id,
                    savedCard,
                    securityCode = if(savedCard.isCloverCardReAuthenticated != null) securityCode else null
                )
            }
        }
        // Reloads by id after any payment; a null appointment throws here and ends up reported as
        // FAILED below.
        val appointment: Appointment = viewModel.repository.getAppointment(viewModel.appointment!!.id)!!.appointment
        liveData.postValue(
            NetworkResult(
                NetworkState.LOADED,
                appointment,
                null,
                null
            )
        )

    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(
            NetworkResult(
                NetworkState.FAILED,
                null,
                e.message,
                e
            )
        )
    }
}
