/*
 * Holds one treatment record read from or written to JSON, with each property bound to a
 * capitalized JSON key through Gson's SerializedName. Every property is nullable, so callers must
 * handle null before using any value. The duration fields, the staff and room flags and the
 * employee and room id lists sit side by side, and nothing here checks that they agree.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.EmployeeTreatment
import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets equals, hashCode, copy and componentN functions over all these
 * properties, so two records are equal only when every field matches, including both lists element
 * by element. The isActive default of true is used when Kotlin code calls this constructor and
 * leaves that argument out.
 */
data class BPSTreatment(
    @SerializedName("Id")
    val id: Long?,

    @SerializedName("DoesNotRequireStaff")
    val doesNotRequireStaff: Boolean?,

    @SerializedName("RequiresTwoTechnicians")
    val requiresTwoTechnicians: Boolean?,

    @SerializedName("EmployeeTreatments")
    val employeeTreatments: List<EmployeeTreatment>?,

    @SerializedName("AllowCustomersToBookOnline")
    val allowCustomersToBookOnline: Boolean?,

    @SerializedName("CategoryId")
    val categoryId: Int?,

    @SerializedName("CategoryName")
    val categoryName: String?,

    @SerializedName("Name")
    val name: String?,

    @SerializedName("Price")
    val price: Double?,

    @SerializedName("SubCategoryId")
    val subCategoryId: Int?,

    @SerializedName("SubCategoryName")
    val subCategoryName: String?,

    @SerializedName("TotalDuration")
    val totalDuration: Int?,

    @SerializedName("TreatmentDuration")
    val treatmentDuration: Int?,

    @SerializedName("IsForCouples")
    val isForCouples: Boolean?,

    @SerializedName("CustomerTypeID")
    val customerTypeID: Int?,

    @SerializedName("CustomerTypeName")
    val customerTypeName: String?,

    @SerializedName("EmployeeRecoveryDuration")
    val employeeRecoveryDuration: Int?,

    @SerializedName("FinishTimeAppliedToEmployee")
    val finishTimeAppliedToEmployee: Boolean?,

    @SerializedName("FinishTimeAppliedToRoom")
    val finishTimeAppliedToRoom: Boolean?,

    @SerializedName("FinishTimeDuration")
    val finishTimeDuration: Int?,

    @SerializedName("ProcessingTimeAppliedToEmployee")
    val processingTimeAppliedToEmployee: Boolean?,

    @SerializedName("ProcessingTimeAppliedToRoom")
    val processingTimeAppliedToRoom: Boolean?,

    @SerializedName("ProcessingTimeDuration")
    val processingTimeDuration: Int?,

    @SerializedName("RequiresProcessingTime")
    val requiresProcessingTime: Boolean?,

    @SerializedName("RoomRecoveryDuration")
    val roomRecoveryDuration: Int?,

    @SerializedName("IsActive")
    val isActive: Boolean? = true,

    @SerializedName("EmployeeIds")
    val employeeIds: List<Long>?,

    @SerializedName("RoomIds")
    val roomIds: List<Long>?
)
