/*
 * Holds one employee schedule entry as Gson reads it from JSON, with each property bound to a
 * PascalCase key through @SerializedName.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use; a
 * key missing from the JSON then keeps its default, such as 2 for dayScheduleTypeId, while the
 * DateTime fields need a Joda adapter registered on the Gson instance.
 */
data class EmployeeScheduleItemV2(
    @SerializedName("EmployeeId") val employeeId: Long = 0,
    @SerializedName("ScheduleDate") val scheduleDate: DateTime? = null,
    @SerializedName("DayScheduleTypeId") val dayScheduleTypeId: Int = 2,
    @SerializedName("DayScheduleType") val dayScheduleType: String? = null,
    @SerializedName("DayOffDescription") val dayOffDescription: String? = null,
    @SerializedName("WeekDayId") val weekDayId: Int = 0,
    @SerializedName("WeekDay") val weekDay: String? = null,
    @SerializedName("StartDate") val startDate: DateTime? = null,
    @SerializedName("EndDate") val endDate: DateTime? = null,
    @SerializedName("StartTime") val startTime: DateTime? = null,
    @SerializedName("EndTime") val endTime: DateTime? = null,
    @SerializedName("LunchStartTime") val lunchStartTime: DateTime? = null,
    @SerializedName("LunchEndTime") val lunchEndTime: DateTime? = null,
    @SerializedName("LockedRoomId") val lockedRoomId: Long? = null,
    @SerializedName("ClosedReason") val closedReason: String? = null,
    @SerializedName("StaticWeekDayId") val staticWeekDayId: Int? = null,
)
