/*
 * Pairs a product id with an entered quantity and a flag showing whether that quantity was
 * updated.
 */
package com.elterix.android.bookerobject

data class MultipleProducts (@Transient var productId : Int?, @Transient var enteredQuantity: Int?, @Transient var isQuantityUpdated :Boolean)
