package com.elterix.android.bookerobject.bps

import com.google.gson.annotations.SerializedName

/**
 * Actions the user is permitted to perform on a BPS appointment
 */
data class UserAppointmentPermissions(
        @SerializedName("CanCancel")
        val canCancel: Boolean?,
        @SerializedName("CanCheckin")
        val canCheckin: Boolean?,
        @SerializedName("CanCheckinService")
        val canCheckinService: Boolean?,
        @SerializedName("CanConfirm")
        val canConfirm: Boolean?,
        @SerializedName("CanContinueIncomplete")
        val canContinueIncomplete: Boolean?,
        @SerializedName("CanNoShow")
        val canNoShow: Boolean?,
        @SerializedName("CanRevertNoShow")
        val canRevertNoShow: Boolean?,
        @SerializedName("CanTakeDeposit")
        val canTakeDeposit: Boolean?,
        @SerializedName("CanTakePayment")
        val canTakePayment: Boolean?,
        @SerializedName("CanUnConfirm")
        val canUnConfirm: Boolean?,
        @SerializedName("CanUndoCheckin")
        val canUndoCheckin: Boolean?
)
