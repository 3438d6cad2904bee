/*
 * Supplies navigation directions for the products screen by wrapping one navigation action id in
 * an argument-free NavDirections object.
 */
package com.elterix.android.orders.posDesignFlow.products;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

public class ProductsFragmentV2Directions {
    /**
     * Private so the class acts only as a holder for its static factory method.
     */
    private ProductsFragmentV2Directions() {
    }

    @NonNull
    public static NavDirections actionCartFragmentToProductsFragmentV2() {
        return new ActionOnlyNavDirections(R.id.action_cartFragment_to_productsFragmentV2);
    }
}
