/*
 * Subscribes to the products view model's add-product progress and hands each emitted result to a
 * handler that reads the fragment's loading idling resource and branches on the network state;
 * observeAddProduct needs the fragment's view to exist.
 */
package com.elterix.android.orders.posDesignFlow.products

import com.elterix.android.api.NetworkState

import resource.Resource2

// Observes add-product progress for the fragment's loading idling resource.
class AddToOrderIdlingResource(private val sortedProductsFragment: ProductsFragment) {

    fun observeAddProduct() {
        sortedProductsFragment.productsViewModel.addProductProgress.observe(
            sortedProductsFragment.viewLifecycleOwner
        ) { result ->
            onAddProductState(sortedProductsFragment, result)
        }
    }

    // Called on network request addProduct event
    private fun onAddProductState(sortedProductsFragment: ProductsFragment, result: Resource2<*>) {
        // The !! throws if the fragment's loadingIdlingResource is null.
        val placeholderListener = sortedProductsFragment.loadingIdlingResource!!
        when (result.state) {
            NetworkState.LOADED -> {}
            NetworkState.FAILED -> {}
            else -> {}
        }
    }
}
