package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.bps.toBookerModel
import com.elterix.android.bookerobject.bps.tooBookerModel
import com.elterix.android.bookerobject.bps.pos.toBookerModel

//region treatment converters
fun BPSAppointmentTreatment.toBookerModel(): AppointmentTreatment {
    val e = AppointmentTreatment()
    e.setID(id ?: 0)
    e.setAppointmentID(appointmentId ?: 0)
    e.setChildName(childName)
    e.setChildID(childId?.toLong())
    e.setClassIntanceID(classInstanceID)
    e.setEndDateTime(endDateTime)
    e.setStartDateTime(startDateTime)
    e.setRoom(room?.tooBookerModel())
    e.setStartTimeDuration(startTimeDuration)
    e.setRequiresProcessingTime(requiresProcessingTime)
    e.setProcessingTimeAppliedToRoom(processingTimeAppliedToRoom)
    // Missing recovery durations count as 0 minutes, while processing and finish durations pass
    // through unchanged.
    e.setRoomRecoveryDuration(roomRecoveryDuration ?: 0)
    e.setEmployeeRecoveryDuration(employeeRecoveryDuration ?: 0)
    e.setEmployeeLastName(employee?.lastName)
    e.setEmployee(employee?.toBookerModel())
    e.setEmployeeID(employeeId)
    e.setEmployee2ID(employee2Id)
    e.setDynamicPriceID(dynamicPriceId)
    // The second employee is resolved from the local employee lookup by id, only when an id
    // exists; otherwise Employee2 is left unset.
    employee2Id?.let {
        e.setEmployee2(Employee.getEmployeeById(it))
    }
    e.setProcessingTimeDuration(processingTimeDuration)
    e.setTagPrice(tagPrice)
    e.setLockedToTechnician(lockedToTechnician ?: false)
    e.setDynamicPrice(dynamicPrice?.toBookerModel())
    e.setEmployeeWasRequested(employeeWasRequested)
    e.setEmployee(employee?.toBookerModel())
    e.setFinishTimeAppliedToRoom(finishTimeAppliedToRoom)
    e.setFinishTimeAppliedToEmployee(finishTimeAppliedToEmployee)
    e.setFinishTimeDuration(finishTimeDuration)
    e.setTreatmentDuration(treatmentDuration)
    e.setRoomName(room?.name)
    // Missing or unrecognised gender strings fall back to NO_PREFERENCE.
    e.setGenderPreference(genderPreference?.toGender() ?: Appointment.Gender.NO_PREFERENCE)
    e.setProcessingTimeAppliedToEmployee(processingTimeAppliedToEmployee)
    e.setDurationOverridden(isDurationOverridden ?: false)
    e.setFinishStartDateTime(finishStartDateTime)
    e.setChildName(childName)
    e.setTreatment(treatment?.toBookerModel(), true)
    e.setItemType(itemType?.toBookerBlob())
    return e
}

/**
 * Matching ignores case, so "Female" and "FEMALE" both map to FEMALE; "np" and any other value
 * give NO_PREFERENCE.
 */
private fun String.toGender(): Appointment.Gender = when (this.toLowerCase()) {
    "male" -> Appointment.Gender.MALE
    "np" -> Appointment.Gender.NO_PREFERENCE
    "female" -> Appointment.Gender.FEMALE
    else -> Appointment.Gender.NO_PREFERENCE
}
//endregion
