package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.bps.BPSEmployee
import com.elterix.android.bookerobject.bps.BPSRoom
import com.elterix.android.bookerobject.bps.pos.BPSDynamicPrice
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Gson fills this class from JSON keys given by each SerializedName, so renaming a Kotlin property
 * is harmless but changing a key string stops that field from parsing; key casing must match
 * exactly, as in "ClassInstanceID". Every field is nullable because Gson leaves a property null
 * when its key is absent, even when the Kotlin type says otherwise, so readers must handle null
 * for each value. The Joda DateTime fields only parse if the Gson instance has an adapter
 * registered for that type. Equality and hashCode cover every field, including nested objects.
 */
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
