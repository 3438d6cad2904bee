/*
 * Converts a deserialized BPSTreatment into the booker Treatment model in one expression: the
 * constructor receives id and name, then apply copies each remaining field through setters,
 * substituting 0, 0.0 or false wherever a nullable source value is null.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Currency

fun BPSTreatment.toBookerModel() = com.elterix.android.bookerobject.Treatment(id ?: 0, name).apply {
    setDoesNotRequireStaff(this@toBookerModel.doesNotRequireStaff)
    isActive = this@toBookerModel.isActive
    isForCouples = this@toBookerModel.isForCouples ?: false
    // Null room or employee id lists are passed on as null rather than replaced with empty arrays.
    setRoomIDs(roomIds?.toLongArray())
    setAllowCustomersToBookOnline(this@toBookerModel.allowCustomersToBookOnline)
    setEmployeeRecoveryDuration(this@toBookerModel.employeeRecoveryDuration ?: 0)
    setTreatmentDuration(this@toBookerModel.treatmentDuration ?: 0)
    setRoomRecoveryDuration(this@toBookerModel.roomRecoveryDuration ?: 0)
    setEmployeeIDs(employeeIds?.toTypedArray())
    setName(this@toBookerModel.name)


    // Category and sub-category are each rebuilt as a Category from a flat id and name pair, with
    // a missing id becoming 0.
    setCategory(com.elterix.android.bookerobject.Treatment.Category(categoryId ?: 0, categoryName))
    setSubCategory(com.elterix.android.bookerobject.Treatment.Category(subCategoryId ?: 0, subCategoryName))

    setTotalDuration(this@toBookerModel.totalDuration ?: 0)
    setRequiresTwoTechnicians(requiresTwoTechnicians)
    setEmployeeTreatments(this@toBookerModel.employeeTreatments)

    // Price is wrapped in Currency, so a null price becomes Currency(0.0).
    setPrice(Currency(this@toBookerModel.price ?: 0.0))
    setCustomerTypeID(this@toBookerModel.customerTypeID ?: 0)
    setRequiresProcessingTime(this@toBookerModel.requiresProcessingTime)
    setFinishTimeAppliedToEmployee(finishTimeAppliedToEmployee)
    setFinishTimeAppliedToRoom(finishTimeAppliedToRoom)
    setProcessingTimeAppliedToEmployee(processingTimeAppliedToEmployee)
    setProcessingTimeAppliedToRoom(processingTimeAppliedToRoom)
    setProcessingTimeDuration(this@toBookerModel.processingTimeDuration ?: 0)
    setFinishTimeDuration(this@toBookerModel.finishTimeDuration ?: 0)
}
