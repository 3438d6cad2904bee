/*
 * Holds the JSON body for changing one order line: its quantity, two assigned employees and a
 * commission employee. Gson writes each field under its @SerializedName key, such as
 * "OrderItemID". The UpdateEmployee and UpdateEmployee2 flags travel beside the employee IDs. With
 * Gson's default settings, any null field is left out of the output.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * employeeId and employee2Id are var, so a request can be changed after it is built; all other
 * fields are fixed at construction.
 */
data class UpdateOrderItemRequest(@SerializedName("access_token") val access_token: String,
                                       @SerializedName("ID") val orderId: Long,
                                       @SerializedName("OrderItemID") val orderItemId: Long?,
                                       @SerializedName("Quantity") val quantity: Long,
                                       @SerializedName("EmployeeID") var employeeId: Long?,
                                       @SerializedName("Employee2ID")  var employee2Id:Long?,
                                       @SerializedName("CommissionToEmployeeID") val commissionEmployee: Long?,
                                       @SerializedName("UpdateEmployee") val updateEmployee: Boolean?,
                                       @SerializedName("UpdateEmployee2")  val updateEmployee2: Boolean?)
