/*
 * Turns a Gson-parsed appointment treatment record into the app's AppointmentTreatment model. The
 * data class mirrors the JSON keys with every field nullable, so missing keys arrive as null. The
 * toBookerModel extension builds a new AppointmentTreatment and copies values across through its
 * setters. Along the way it fills defaults for some absent values and hands nested room, employee,
 * price, treatment and item type objects to their own converters. The private toGender helper
 * turns the free-text gender preference into the Gender enum.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.bps.toBookerModel
import com.elterix.android.bookerobject.bps.pos.toBookerModel
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.bps.BPSEmployee
import com.elterix.android.bookerobject.bps.BPSRoom
import com.elterix.android.bookerobject.bps.pos.BPSDynamicPrice
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

//region treatment converters
fun BPSAppointmentTreatment.toBookerModel(): AppointmentTreatment {
    // A fresh model is created on each call, and only setters are used, so the source record is
    // left unchanged.
    val e = AppointmentTreatment()
    // Absent ids become 0 rather than null, so a record without "Id" or "AppointmentId" produces
    // ids of 0.
    e.setID(id ?: 0)
    e.setAppointmentID(appointmentId ?: 0)
    e.setChildName(childName)
    // ChildId arrives as a string and is parsed with toLong, so "12" becomes 12L, while a
    // non-numeric value throws NumberFormatException and aborts the whole conversion.
    e.setChildID(childId?.toLong())
    e.setClassIntanceID(classInstanceID)
    e.setEndDateTime(endDateTime)
    e.setStartDateTime(startDateTime)
    // The nested room goes through its own converter, and a null room stays null.
    e.setRoom(room?.toBookerModel())
    e.setStartTimeDuration(startTimeDuration)
    e.setRequiresProcessingTime(requiresProcessingTime)
    e.setProcessingTimeAppliedToRoom(processingTimeAppliedToRoom)
    // The two recovery durations default to 0 when absent, while the other durations are passed
    // through as they are and may be null.
    e.setRoomRecoveryDuration(roomRecoveryDuration ?: 0)
    e.setEmployeeRecoveryDuration(employeeRecoveryDuration ?: 0)
    // The last name comes from the nested employee object, so it is null whenever "Employee" is
    // missing, even if EmployeeId is present.
    e.setEmployeeLastName(employee?.lastName)
    e.setEmployee(employee?.toBookerModel())
    e.setEmployeeID(employeeId)
    e.setEmployee2ID(employee2Id)
    e.setDynamicPriceID(dynamicPriceId)
    // The second employee is resolved by id through Employee.getEmployeeById; when employee2Id is
    // null the setter is not called at all.
    employee2Id?.let {
        e.setEmployee2(Employee.getEmployeeById(it))
    }
    e.setProcessingTimeDuration(processingTimeDuration)
    e.setTagPrice(tagPrice)
    // Missing lockedToTechnician is treated as false.
    e.setLockedToTechnician(lockedToTechnician ?: false)
    e.setDynamicPrice(dynamicPrice?.toBookerModel())
    e.setEmployeeWasRequested(employeeWasRequested)
    e.setEmployee(employee?.toBookerModel())
    e.setFinishTimeAppliedToRoom(finishTimeAppliedToRoom)
    e.setFinishTimeAppliedToEmployee(finishTimeAppliedToEmployee)
    e.setFinishTimeDuration(finishTimeDuration)
    e.setTreatmentDuration(treatmentDuration)
    e.setRoomName(room?.name)
    // An absent gender string gives NO_PREFERENCE, and a present one goes through toGender, for
    // example "Female" becomes FEMALE.
    e.setGenderPreference(genderPreference?.toGender() ?: Appointment.Gender.NO_PREFERENCE)
    e.setProcessingTimeAppliedToEmployee(processingTimeAppliedToEmployee)
    // Missing isDurationOverridden is treated as false.
    e.setDurationOverridden(isDurationOverridden ?: false)
    e.setFinishStartDateTime(finishStartDateTime)
    e.setChildName(childName)
    e.setTreatment(treatment?.toBookerModel(), true)
    // The item type is converted with toBookerBlob, and a null item type stays null.
    e.setItemType(itemType?.toBookerBlob())
    return e
}

/**
 * Matching is case-insensitive through toLowerCase, so "MALE" and "male" both give MALE. "np" and
 * any unrecognised text, such as "other", both fall back to NO_PREFERENCE.
 */
private fun String.toGender(): Appointment.Gender = when (this.toLowerCase()) {
    "male" -> Appointment.Gender.MALE
    "np" -> Appointment.Gender.NO_PREFERENCE
    "female" -> Appointment.Gender.FEMALE
    else -> Appointment.Gender.NO_PREFERENCE
}
//endregion

data class BPSAppointmentTreatment(
        @SerializedName("Id") val id: Long?,
        @SerializedName("Employee") val employee: BPSEmployee?,
        @SerializedName("Employee2") val employee2: BPSEmployee?,
        @SerializedName("Treatment") val treatment: BPSTreatment?,
        @SerializedName("AppointmentId") val appointmentId: Long?,
        @SerializedName("DynamicPrice") val dynamicPrice: BPSDynamicPrice?,
        @SerializedName("StartDateTime") val startDateTime: DateTime?,
        @SerializedName("EndDateTime") val endDateTime: DateTime?,
        @SerializedName("DynamicPriceId") val dynamicPriceId: Long?,
        @SerializedName("EmployeeId") val employeeId: Long?,
        @SerializedName("Employee2Id") val employee2Id: Long?,
        @SerializedName("EmployeeRecoveryDuration") val employeeRecoveryDuration: Int?,
        @SerializedName("EmployeeWasRequested") val employeeWasRequested: Boolean?,
        @SerializedName("FinishTimeAppliedToEmployee") val finishTimeAppliedToEmployee: Boolean?,
        @SerializedName("FinishTimeAppliedToRoom") val finishTimeAppliedToRoom: Boolean?,
        @SerializedName("FinishTimeDuration") val finishTimeDuration: Int?,
        @SerializedName("FinishTimeOriginalDuration") val finishTimeOriginalDuration: Long?,
        @SerializedName("ItemType") val itemType: BPSType?,
        @SerializedName("LockedToTechnician") val lockedToTechnician: Boolean?,
        @SerializedName("ProcessingTimeAppliedToEmployee") val processingTimeAppliedToEmployee: Boolean?,
        @SerializedName("ProcessingTimeAppliedToRoom") val processingTimeAppliedToRoom: Boolean?,
        @SerializedName("ProcessingTimeDuration") val processingTimeDuration: Int?,
        @SerializedName("ProcessingTimeOriginalDuration") val processingTimeOriginalDuration: Long?,
        @SerializedName("RequiresProcessingTime") val requiresProcessingTime: Boolean?,
        @SerializedName("Room") val room: BPSRoom?,
        @SerializedName("RoomRecoveryDuration") val roomRecoveryDuration: Int?,
        @SerializedName("StartTimeDuration") val startTimeDuration: Int?,
        @SerializedName("StartTimeOriginalDuration") val startTimeOriginalDuration: Int?,
        @SerializedName("TagPrice") val tagPrice: Currency?,
        @SerializedName("TreatmentDuration") val treatmentDuration: Int?,
        @SerializedName("TreatmentId") val treatmentId: Long?,
        @SerializedName("TreatmentIsForCouples") val treatmentIsForCouples: Boolean?,
        @SerializedName("TreatmentName") val treatmentName: String?,
        @SerializedName("GenderPreference") val genderPreference: String?,
        @SerializedName("ClassInstanceID") val classInstanceID: Long?,
        @SerializedName("IsDurationOverridden") val isDurationOverridden: Boolean?,
        @SerializedName("ProcessingStartDateTime") val processingStartDateTime: DateTime?,
        @SerializedName("FinishStartDateTime") val finishStartDateTime: DateTime?,
        @SerializedName("ChildName") val childName: String?,
        @SerializedName("ChildId") val childId: String?
)
