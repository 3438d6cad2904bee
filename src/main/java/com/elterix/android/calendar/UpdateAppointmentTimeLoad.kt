/*
 * Saves an edited appointment's addons, then updates the appointment itself, and posts the outcome
 * to liveData as a NetworkResult. When both an employee and a service are selected, the
 * appointment is updated twice, first with forRoomView true and then false, and the second
 * result's appointment is kept. Otherwise forRoomView is chosen from the treatment's recovery
 * durations, campaign attribution is recorded when trackCampaign is set, and a single update is
 * made. Any throwable, including an unsuccessful BookerResult, is posted as FAILED with its
 * message; otherwise the value is posted as LOADED.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.api.NetworkState
import network.NetworkResult

suspend fun updateAppointmentTimeLoad(
    liveData: MutableLiveData<NetworkResult<Any?>>,
    model: AppointmentViewModel,
    updatedAppointment: Appointment,
    originalAppointment: Appointment,
    editTreatment: AppointmentTreatment
) {
    try {
        // Addons go first; if this call throws, no appointment update runs and FAILED is posted.
        model.repository.updateAppointmentAddons(
            updatedAppointment = updatedAppointment,
            originalAppointment = originalAppointment
        )

        // Only the second update's value is kept; the !! checks throw a NullPointerException if it
        // or its appointment is null, which ends in FAILED.
        val updateTime: Any = if (model.selectedEmployeeId != null && model.selectedServiceId != null) {
            model.repository.updateAppointment(
                appointment = updatedAppointment,
                forRoomView = true,
                referringCustomer = model.customer,
                hold = model.payment
            )

            model.repository.updateAppointment(
                appointment = updatedAppointment,
                forRoomView = false,
                referringCustomer = model.customer,
                hold = model.payment
            )!!.appointment!!
        } else {
            // Chosen from the treatment's recovery durations; null falls back to overrideRoomRecovery
            val forceRecoveryTime = when {
                // Editable case: true when both room durations are nonzero and the employee pair
                // is not, e.g. room 10/10 with employee 0/5 gives true; both pairs nonzero gives
                // null.
                model.isEditable == true -> {
                    when {
                        editTreatment.treatment.employeeRecoveryDuration != 0 && editTreatment.employeeRecoveryDuration != 0 && editTreatment.treatment.roomRecoveryDuration != 0 && editTreatment.roomRecoveryDuration != 0 -> null
                        editTreatment.treatment.roomRecoveryDuration != 0 && editTreatment.roomRecoveryDuration != 0 -> true
                        editTreatment.treatment.employeeRecoveryDuration != 0 && editTreatment.employeeRecoveryDuration != 0 -> false
                        else -> null
                    }
                }
                // Non-editable case looks for a duration set on the treatment but zeroed on the
                // edit, e.g. treatment room 15 with edit room 0 gives true.
                model.isEditable == false -> {
                    when {
                        editTreatment.treatment.employeeRecoveryDuration != 0 && editTreatment.employeeRecoveryDuration == 0 && editTreatment.treatment.roomRecoveryDuration != 0 && editTreatment.roomRecoveryDuration == 0 -> null
                        editTreatment.treatment.roomRecoveryDuration != 0 && editTreatment.roomRecoveryDuration == 0 -> true
                        editTreatment.treatment.employeeRecoveryDuration != 0 && editTreatment.employeeRecoveryDuration == 0 -> false
                        else -> null
                    }
                }
                else -> null
            }

            model.trackCampaign?.let {
                model.repository.setAppointmentAttribution(
                    appointmentID = updatedAppointment.id,
                    campaignId = it.getiD()
                )
            }
            // Only the result is forced with !! here; its appointment may be null and is then
            // posted as LOADED.
            model.repository.updateAppointment(
                appointment = updatedAppointment,
                forRoomView = forceRecoveryTime ?: model.overrideRoomRecovery,
                referringCustomer = model.customer,
                hold = model.payment
            )!!.appointment
        }

        // Applies only when the value is a BookerResult; an unsuccessful one is thrown so the
        // catch below posts it as FAILED.
        if (updateTime is BookerResult && !updateTime.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    updateTime.errorCode,
                    updateTime.errorMessage,
                    updateTime.argumentErrors
                )
            )
        }
        // postValue can be called from any thread, so this suspend function may run off the main
        // thread.
        liveData.postValue(NetworkResult(NetworkState.LOADED, updateTime, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
