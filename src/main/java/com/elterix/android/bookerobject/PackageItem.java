/*
 * Describes one package entry as the treatment it started from, a list of options and a product
 * variant, held in mutable fields with getters and setters.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageItem implements Serializable {
    private Integer originalTreatmentID;
    private String originalTreatmentName;
    private ArrayList<PackageItemOption> packageItemOptions;
    private ProductVariant productVariant;

    public Integer getOriginalTreatmentID() {
        return this.originalTreatmentID;
    }

    public String getOriginalTreatmentName() {
        return this.originalTreatmentName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * item; it is null until setPackageItemOptions is called.
     */
    public ArrayList<PackageItemOption> getPackageItemOptions() {
        return this.packageItemOptions;
    }

    public ProductVariant getProductVariant() {
        return this.productVariant;
    }

    public void setOriginalTreatmentID(Integer originalTreatmentID) {
        this.originalTreatmentID = originalTreatmentID;
    }

    public void setOriginalTreatmentName(String originalTreatmentName) {
        this.originalTreatmentName = originalTreatmentName;
    }

    public void setPackageItemOptions(ArrayList<PackageItemOption> packageItemOptions) {
        this.packageItemOptions = packageItemOptions;
    }

    public void setProductVariant(ProductVariant productVariant) {
        this.productVariant = productVariant;
    }
}
