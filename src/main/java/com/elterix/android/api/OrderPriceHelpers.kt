/*
 * Gathers small static helpers for orders, item prices, payments and location feature settings,
 * some of which also bind text to TextViews. @JvmStatic lets Java code call each one as a plain
 * static method on OrderPriceHelpers. The helpers keep no state between calls. Many of them unwrap
 * values with !!, so they throw NullPointerException when a view model value, a price amount or
 * the settings are absent.
 */
package com.elterix.android.api

import android.os.Bundle
import android.widget.TextView
import com.android.volley.VolleyError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderViewModel
import com.elterix.android.orders.posDesignFlow.payment.isV1
import com.elterix.android.orders.posDesignFlow.payment.isV2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

object OrderPriceHelpers {
    /**
     * String concatenation turns the Boolean into its text, so appendBoolean("x=", true) gives
     * "x=true".
     */
    @JvmStatic
    fun appendBoolean(builder: String, boolean: Boolean): String = builder + boolean
    /**
     * Although the parameter is nullable, passing null throws NullPointerException through the !!.
     */
    @JvmStatic
    fun getCustomPaymentMethodIterator(paymentSettings: PaymentSettings?) = paymentSettings!!.customPaymentMethods.iterator()
    /**
     * Returns the current memberships value and throws NullPointerException if none has been set.
     */
    @JvmStatic
    fun requireMemberships(viewModel: POSViewModel) = viewModel.memberships.value!!
    /**
     * Returns the current order and throws NullPointerException if none has been set.
     */
    @JvmStatic
    fun requireOrder(viewModel: POSViewModel) = viewModel.order.value!!
    @JvmStatic
    fun requireClosedOrder(viewModel: ClosedOrderViewModel) = viewModel.order.value!!
    /**
     * Divides multiplier by d, not d by multiplier: divideByValue(4.0, k, 10.0) gives 2.5. A d of
     * 0.0 gives Infinity or NaN, following Double rules, rather than throwing.
     */
    @JvmStatic
    fun divideByValue(d: Double, key: String, multiplier: Double) = multiplier / d
    /**
     * True when both amounts are the same to the cent: 2.2 + 8.2 and 10.4 are, though not as Doubles.
     */
    @JvmStatic
    fun sameCents(a: Double, b: Double) = Math.round(a * 100) == Math.round(b * 100)
    /**
     * Requires a non-null quantity. For example, a quantity of 3 and a price of 2.5 give 7.5.
     */
    @JvmStatic
    fun multiplyByQuantity(block: Order.ItemBlock, price: Double) = block.billableItem.quantity!! * price
    /**
     * Shows the currency that was passed in, not the block's own price, and then returns the
     * block's billable price as a Double.
     */
    @JvmStatic
    fun bindCurrencyAndGetPrice(currency: Currency, priceView: TextView, block: Order.ItemBlock): Double {
        priceView.text = currency.toString()
        return block.billableItem.price.amountDouble!!
    }
    @JvmStatic
    fun setCurrencyText(price: Double, priceView: TextView) {
        // Wraps the Double in a new Currency so the view shows Currency's toString formatting.
        priceView.text = Currency(price).toString()
    }
    @JvmStatic
    fun isFinalPriceOverridden(block: Order.ItemBlock): Boolean = block.billableItem.dynamicPrice.isFinalPriceOverriden
    @JvmStatic
    fun getOriginalPriceAmount(block: Order.ItemBlock): Double? = block.billableItem.dynamicPrice.originalPrice.amountDouble
    @JvmStatic
    fun getPriceAmount(block: Order.ItemBlock) = block.billableItem.price.amountDouble!!
    /**
     * Reads block.dynamicPrice directly, whereas the Double getters read
     * billableItem.dynamicPrice.
     */
    @JvmStatic
    fun getOriginalPriceString(block: Order.ItemBlock) =
        block.dynamicPrice.originalPrice.toString()
    @JvmStatic
    fun getFinalPriceValue(block: Order.ItemBlock) = block.billableItem.dynamicPrice.finalPrice.amountDouble!!
    /**
     * Unlike getFinalPriceValue, this returns null instead of throwing when the final amount is
     * absent.
     */
    @JvmStatic
    fun getFinalPriceAmount(block: Order.ItemBlock) = block.billableItem.dynamicPrice.finalPrice.amountDouble
    @JvmStatic
    fun getFinalPriceString(block: Order.ItemBlock) =
        block.dynamicPrice.finalPrice.toString()
    /**
     * Because it checks the formatted final price, the result depends on the output of
     * Currency.toString.
     */
    @JvmStatic
    fun finalPriceContains(block: Order.ItemBlock, substring: String) =
        getFinalPriceString(block).contains(substring)
    @JvmStatic
    fun getLocationPosVersionId() = FeatureSettings.getLocationFeatureSettings().posVersion.id
    @JvmStatic
    fun getPaymentItemIterator(order: Order) = order.payment.paymentItems.iterator()
    @JvmStatic
    fun getPaymentItemAmount(paymentItem: PaymentItem) = paymentItem.amount.amountDouble!!
    /**
     * The class loader must be set before containsKey, which unparcels the bundle and needs the
     * app's loader to resolve Parcelable classes.
     */
    @JvmStatic
    fun hasBundleKey(clazz: Class<*>, bundle: Bundle, key: String): Boolean {
        bundle.classLoader = clazz.classLoader
        return bundle.containsKey(key)
    }
    @JvmStatic
    fun setItemName(block: Order.ItemBlock, nameView: TextView) {
        nameView.text = block.billableItem.name
    }
    @JvmStatic
    fun isV1Pos(v1: String = "") = FeatureSettings.getLocationFeatureSettings().isV1
    @JvmStatic
    fun isV2Pos(v2: String = "") = FeatureSettings.getLocationFeatureSettings().isV2
    /**
     * Performs the same lookup as getLocationPosVersionId, but first asserts with !! that the
     * settings are non-null.
     */
    @JvmStatic
    fun getPosVersionId() = FeatureSettings.getLocationFeatureSettings()!!.posVersion.id
    /**
     * Returns the block's price as a Currency, not a Double, after setting the visibility, for
     * example View.GONE.
     */
    @JvmStatic
    fun setVisibilityAndGetPrice(priceView: TextView, visibility: Int, block: Order.ItemBlock): Currency {
        priceView.visibility = visibility
        return block.billableItem.price
    }
    /**
     * Makes the suspended caller throw whatever getCause(error) returns at its suspension point.
     */
    @JvmStatic
    fun resumeWithVolleyError(error: VolleyError, continuation: Continuation<Any?>) {
        continuation.resumeWithException(getCause(error))
    }
    /**
     * Joins the three parts with no separator of its own, so "2x Cut", " " and "(edited)" show "2x
     * Cut (edited)".
     */
    @JvmStatic
    fun setConcatenatedText(quantityAndName: String, space1: String, suffix: String, nameView: TextView) {
        nameView.text = quantityAndName + space1 + suffix
    }
    /**
     * Appends the four values in order. StringBuilder appends the text "null" for any argument
     * that is null.
     */
    @JvmStatic
    fun appendAll(urlBuilder: StringBuilder, param1: String?, space1: String?, param2: String?, space2: String?) {
        urlBuilder.append(param1)
        urlBuilder.append(space1)
        urlBuilder.append(param2)
        urlBuilder.append(space2)
    }
    /**
     * Int arithmetic runs left to right with the division truncating, so scaleAndOffset(5, 3, 2,
     * 10) is 15/2 + 10 = 17. A b of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun scaleAndOffset(a: Int, bottomOffset: Int, b: Int, c: Int) = a * bottomOffset / b + c
}
