/*
 * Converts both the local Order and the API BpsOrder into the same OrderUiModel, so callers handle
 * either source through one model.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import com.elterix.android.api.Responses.BpsOrder
import com.elterix.android.api.Responses.toBookerModel
import com.elterix.android.bookerobject.Order

fun Order.toUiModel(): OrderUiModel {
    return OrderUiModel(this.customerFullName, this.orderNumber, this.id, this.customerID, this.dateLastModified,this.grandTotal,this.status,this.dateLastModified)
}

/**
 * A missing customer gives an empty name, and toBookerModel converts the API status to the type
 * the UI model takes.
 */
fun BpsOrder.toUiModel(): OrderUiModel {
    return OrderUiModel(
        this.customer?.fullName ?: "",
        this.orderNumber,
        this.id,
        this.customerId,
        this.dateLastModified,
        this.grandTotal,
        this.status.toBookerModel(),
        this.dateLastModified
    )
}
