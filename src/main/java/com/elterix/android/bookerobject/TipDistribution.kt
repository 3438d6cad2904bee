/*
 * Pairs an employee with tippable order items and a tip percentage or amount; all fields are
 * transient, so Java serialization and Gson skip them.
 */
package com.elterix.android.bookerobject

data class TipDistribution (
    @Transient var orderItems: MutableList<Order.ItemBlock>,
    @Transient var employeeTipPercentage: Long?,
    @Transient var employeeTipAmount: Double?,
    @Transient var totalTippableAmount: Double,
    @Transient var employeeID: Long?
)
