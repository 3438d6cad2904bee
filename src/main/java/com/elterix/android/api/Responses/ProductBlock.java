/*
 * Serializable product record of brand, category, name and variants, in which each variant takes
 * its name and category from the block.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.BookerBlob;
import com.elterix.android.bookerobject.Treatment.Category;
import com.elterix.android.bookerobject.ProductVariant;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductBlock implements Serializable {
    private BookerBlob brand;
    private Category category;
    private String name;
    private ArrayList<ProductVariant> productVariants;

    public BookerBlob getBrand() {
        return brand;
    }

    public Category getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    /**
     * Each call rewrites name and category on every variant, then returns the stored list itself,
     * not a copy.
     */
    public ArrayList<ProductVariant> getProductVariants() {
        for (ProductVariant productVariant : productVariants) {
            productVariant.setName(name);
            productVariant.setCategory(category);
        }
        return productVariants;
    }

    public void setBrand(BookerBlob brands) {
        this.brand = brands;
    }
}
