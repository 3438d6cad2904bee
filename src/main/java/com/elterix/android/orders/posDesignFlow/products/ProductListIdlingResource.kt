package com.elterix.android.orders.posDesignFlow.products

import com.elterix.android.api.NetworkState

import resource.Resource2

// Observes the product list for the fragment's product list idling resource.
class ProductListIdlingResource(private val sortedProductsFragment: ProductsFragment) {

    fun observeProductList() {
        // viewLifecycleOwner ties the observer to the fragment's view, so it is dropped when the
        // view is destroyed; call this only once the view exists.
        sortedProductsFragment.productsViewModel.productVariants.observe(
            sortedProductsFragment.viewLifecycleOwner
        ) { result ->
            onProductListState(sortedProductsFragment, result)
        }
    }

    // Called on network request get product list event
    private fun onProductListState(sortedProductsFragment: ProductsFragment, result: Resource2<*>) {
        // The !! throws if productListIdlingResource is still null when the first list event
        // arrives.
        val placeholderListener = sortedProductsFragment.productListIdlingResource!!
        when (result.state) {
            NetworkState.LOADING -> {}
            else -> {}
        }
    }
}
