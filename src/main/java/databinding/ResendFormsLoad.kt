package databinding

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.calendar.drawer.clientForms.formsList.AppointmentFormsViewModel
import network.NetworkResult

/**
 * Resends the appointment's client forms and posts the outcome to [state]: LOADED with the result,
 * or FAILED with the error (a BookerResult that is not a success counts as a failure).
 */
internal suspend fun resendFormsLoad(state: MutableLiveData<NetworkResult<*>>, model: AppointmentFormsViewModel) {
    try {
        val result = model.repository.resendClientForms(model.appointment.id)
        if (result is BookerResult && !result.isSuccess)
            throw VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors)
        state.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        state.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
