/*
 * Holds a single navigation action ID as NavDirections.
 */
package com.elterix.android.orders.posDesignFlow.products;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class ProductsFragmentDirections {
    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * factory.
     */
    private ProductsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionOrderLoadingToMangeOrdersNavigation() {
        // This action carries no arguments, so ActionOnlyNavDirections wrapping the resource ID is
        // enough.
        return new ActionOnlyNavDirections(R.id.action_order_loading_to_mange_orders_navigation);
    }
}
