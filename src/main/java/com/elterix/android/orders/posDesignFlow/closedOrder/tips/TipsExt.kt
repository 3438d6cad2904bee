package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.MutableLiveData
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.TipDistribution
import com.elterix.android.bookerobject.TipType
import com.elterix.android.orders.posDesignFlow.payment.getEmployee
import java.util.Locale

const val PRECALCULATED_TIP_COUNT = 3
const val DECIMAL_FORMAT = "%.2f"
/*
* This method calculates the selected employee's share of the entered tip
* from that employee's share of the total tippable amount.
* If the selected employee is the last one in sort order, the remainder is assigned,
* so that the percentages add up to 100 and the amounts add up to the entered tip.
* */
fun calculateTipDistribution(
    item: MutableLiveData<TipDistribution>,
    employeeTips: MutableLiveData<out HashMap<Long?, MutableLiveData<TipDistribution>>?>,
    enteredTipAmount: MutableLiveData<out Currency?>,
    totalTippableItemsAmount: Double?
) {
    // Largest tippable amount comes first, with ties broken by first name; the last entry takes
    // the rounding remainder.
    val sortedEmployeeTips = employeeTips.value!!.values.sortEmployeesByDistribution()
    var sumOfTipPercentages: Long = 0
    var sumOfTipAmounts = 0.0
    for (employeeTip in sortedEmployeeTips) {
        // This is a whole-number share: e.g. 25.0 of 60.0 tippable gives 41.67, which rounds to
        // 42.
        val tipPercentage = Math.round((employeeTip.value!!.totalTippableAmount /
                totalTippableItemsAmount!!) * 100)
        val tipAmount = String.format(
            Locale.US,
            DECIMAL_FORMAT,
            ((tipPercentage.toDouble() * enteredTipAmount.value!!.amount) / 100)
        ).toDouble()
        // only the selected employee's distribution is updated
        if (item.value!!.employeeID == employeeTip.value!!.employeeID) {
            if (sortedEmployeeTips
                    .last().value!!.employeeID == item.value!!.employeeID
            ) {
                // make sure with the last employee sum(employee%) = 100% and sum(employee$) = totalAmount
                employeeTip.value!!.employeeTipPercentage = 100 - sumOfTipPercentages
                employeeTip.value!!.employeeTipAmount =
                    String.format(
                        Locale.US,
                        DECIMAL_FORMAT,
                        enteredTipAmount.value!!.amount - sumOfTipAmounts
                    ).toDouble()
            } else {
                employeeTip.value!!.employeeTipPercentage = tipPercentage
                employeeTip.value!!.employeeTipAmount = tipAmount
            }
        }
        // The sums grow after the check, so the last employee sees only earlier shares; e.g. 33
        // and 33 leave 34.
        sumOfTipPercentages += tipPercentage
        sumOfTipAmounts += tipAmount
    }
}

/**
 * Sorts descending by totalTippableAmount, then ascending by first name, so equal amounts get a
 * fixed order.
 */
fun Collection<MutableLiveData<TipDistribution>>.sortEmployeesByDistribution() = sortedWith(
    compareBy<MutableLiveData<TipDistribution>> { it.value?.totalTippableAmount }
        .reversed().thenBy { getEmployee(it.value?.employeeID)?.firstName }
)

/*
* This method filters the pre-calculated tip options to only include those with the type LOCATION,
* sort them by percentage amount,
* and return top 3 of them
* */
fun List<Order.PreCalculatedTipOptionBlock>.getTopLocationTips() =
    filter { it.tipType == TipType.LOCATION.type }.sortPreCalculatedTips()
        .takeLast(PRECALCULATED_TIP_COUNT)

/**
 * Sorts ascending, so takeLast in getTopLocationTips keeps the highest percentages.
 */
fun List<Order.PreCalculatedTipOptionBlock>.sortPreCalculatedTips() = sortedBy { it.percentAmount }
