/*
 * Dispatches LiveData emissions to static ProductsFragment handlers, chosen by the observerType
 * fixed at construction. Types 0 to 4 cast the value to NetworkResult. Types 5 and up cast it to
 * Boolean. A value whose runtime class does not match the type throws ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.products;

import androidx.lifecycle.Observer;

import network.NetworkResult;

public final class ProductsFragmentObserver implements Observer {
    public final int observerType;
    public final ProductsFragment fragment;

    @Override
    public final void onChanged(Object obj) {

        switch (this.observerType) {
            case 0:
                ProductsFragment.onAddProductState(this.fragment, (NetworkResult) obj);
                return;
            // Types 1 and 2 both go to onProductsResult, so two sources can share one handler.
            case 1:
                ProductsFragment.onProductsResult(this.fragment, (NetworkResult) obj);
                return;
            case 2:
                ProductsFragment.onProductsResult(this.fragment, (NetworkResult) obj);
                return;
            case 3:
                ProductsFragment.onCategoriesResult(this.fragment, (NetworkResult) obj);
                return;
            case 4:
                ProductsFragment.onServicesResult(this.fragment, (NetworkResult) obj);
                return;
            case 5:
                // The value is cast to Boolean here, so a LiveData attached with type 5 or higher
                // must emit Booleans.
                ProductsFragment.onLoadingChanged(this.fragment, (Boolean) obj);
                return;
            // Covers type 6 and every other value not matched above, negatives included.
            default:
                ProductsFragment.onEmptyStateChanged(this.fragment, (Boolean) obj);
                return;
        }
    }

    public ProductsFragmentObserver(ProductsFragment productsFragment, int i) {
        this.observerType = i;
        this.fragment = productsFragment;
    }
}
