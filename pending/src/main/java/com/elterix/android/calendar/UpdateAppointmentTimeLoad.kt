package com.elterix.android.calendar

import androidx.lifecycle.x_2
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

/**
 * Every failure, including one from the addons update, is caught and posted as Resource2.error
 * instead of propagating.
 */
suspend fun updateAppointmentTimeLoad(
    liveData: x_2<Resource2<Any>>,
    model: AppointmentViewModel,
    updatedAppointment: Appointment,
    originalAppointment: Appointment,
    editTreatment: AppointmentTreatment
) {
    try {
        model.bookerRepository.updateAppointmentAddons(
            updatedAppointment = updatedAppointment,
            originalAppointment = originalAppointment
        )

        // With both employee and service selected, the appointment is saved twice: first with room
        // extra time removed, then kept. Only the second result is posted, and a null appointment
        // throws into the error path.
        val updateTime: Any = if (model.selectedEmployeeId != null && model.selectedServiceId != null) {
            model.bookerRepository.updateAppointment(
                originalAppointment = updatedAppointment,
                removeExtraTimeForRoom = true,
                customer = model.customer,
                payment = model.appointmentPayment
            )

            model.bookerRepository.updateAppointment(
                originalAppointment = updatedAppointment,
                removeExtraTimeForRoom = false,
                customer = model.customer,
                payment = model.appointmentPayment
            ).appointment!!
        } else {
            // Chosen from the treatment's recovery durations; null falls back to overrideRoomRecovery
            val forceRecoveryTime = when {
                // Editable: if treatment and appointment both have both durations, the result is
                // null. Room only gives true; employee only gives false.
                model.isEditable == true -> {
                    when {
                        editTreatment.treatment.employeeRecoveryDuration != 0 && editTreatment.employeeRecoveryDuration != 0 && editTreatment.treatment.roomRecoveryDuration != 0 && editTreatment.roomRecoveryDuration != 0 -> null
                        editTreatment.treatment.roomRecoveryDuration != 0 && editTreatment.roomRecoveryDuration != 0 -> true
                        editTreatment.treatment.employeeRecoveryDuration != 0 && editTreatment.employeeRecoveryDuration != 0 -> false
                        else -> null
                    }
                }
                // Not editable: same mapping, but a duration counts when the treatment has it and
                // the appointment's copy is zero.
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

            // Attribution is recorded only on this path, before the update.
            model.trackCampaign?.let {
                model.bookerRepository.setAppointmentAttribution(
                    appointmentId = updatedAppointment.id,
                    campaignId = it.iD
                )
            }
            model.bookerRepository.updateAppointment(
                originalAppointment = updatedAppointment,
                removeExtraTimeForRoom = forceRecoveryTime ?: model.overrideRoomRecovery,
                customer = model.customer,
                payment = model.appointmentPayment
            ).appointment
        }

        // Only a failed BookerResult becomes an error; any other value is posted as success.
        if (updateTime is BookerResult && !updateTime.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    code = updateTime.errorCode,
                    message = updateTime.errorMessage,
                    argumentErrors = updateTime.argumentErrors
                )
            )
        }
        liveData.i(Resource2.success(updateTime))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.i(Resource2.error(e))
    }
}
