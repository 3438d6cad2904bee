/*
 * Pairs a product variant with a treatment as one option of a package item; either may be null,
 * since each is set only through its setter.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class PackageItemOption implements Serializable {
    private ProductVariant productVariant;
    private Treatment treatment;

    public ProductVariant getProductVariant() {
        return this.productVariant;
    }

    public Treatment getTreatment() {
        return this.treatment;
    }

    public void setProductVariant(ProductVariant productVariant) {
        this.productVariant = productVariant;
    }

    public void setTreatment(Treatment treatment) {
        this.treatment = treatment;
    }
}
