/*
 * Describes one product variant and builds a short text suffix from its size, volume, color and
 * professional flag.
 */
package com.elterix.android.bookerobject;

import com.elterix.android.bookerobject.Treatment.Category;
import com.elterix.android.api.Responses.ProductBlock;
import com.elterix.android.api.Responses.UnitOfMeasure;

import java.io.Serializable;

public class ProductVariant implements Serializable {
    /**
     * category and name are transient, so Java serialization and Gson's default settings both skip
     * them; they are set afterwards through setCategory and setName.
     */
    private transient Category category;
    private String clothingSize;
    private String color;
    private Integer ID;
    private Integer inventory;
    private boolean isProfessional;
    private boolean isUnlimited;
    private transient String name;
    private Currency priceInfo;
    private ProductBlock product;
    private UnitOfMeasure unitOfMeasure;
    private Double volume;

    /**
     * Precondition: unitOfMeasure and volume are non-null, because both are dereferenced. A volume
     * of 8.0 in "oz", color "Red" and the professional flag give "- 8.0 oz, Red, PRO". A volume of
     * 0 with size "M" gives "- M", and no size, color or flag gives "".
     */
    public static String getProductVariantString(ProductVariant productVariant) {
        String result;
        // A unit without a name, or a zero volume, drops the volume part and falls back to the
        // clothing size. The volume prints through Double's toString, so 8 shows as "8.0".
        if (productVariant.getUnitOfMeasure().getName() == null || productVariant.getVolume().doubleValue() == 0.0d) {
            if (productVariant.getClothingSize() != null) {
                result = "- " + productVariant.getClothingSize();
            } else {
                result = "";
            }
        } else {
            result = "- " + productVariant.getVolume() + " " + productVariant.getUnitOfMeasure().getName();
        }
        if (productVariant.getColor() != null) {
            // Each later part is joined with ", " when text already exists, or opens with "- "
            // when it is the first part.
            if (result.length() > 0) {
                result = result.trim() + ", ";
            } else {
                result = "- ";
            }
            result = result + productVariant.getColor();
        }
        if (!productVariant.isProfessional) {
            return result;
        }
        if (result.length() > 0) {
            result = result + ", ";
        } else {
            result = "- ";
        }
        return result + "PRO";
    }

    public Category getCategory() {
        return this.category;
    }

    public String getClothingSize() {
        return this.clothingSize;
    }

    public String getColor() {
        return this.color;
    }

    public Integer getId() {
        return this.ID;
    }

    public Integer getInventory() {
        return this.inventory;
    }

    public String getName() {
        return this.name;
    }

    public Currency getPriceInfo() {
        return this.priceInfo;
    }

    public ProductBlock getProduct() {
        return this.product;
    }

    public UnitOfMeasure getUnitOfMeasure() {
        return this.unitOfMeasure;
    }

    public Double getVolume() {
        return this.volume;
    }

    public boolean isProfessional() {
        return this.isProfessional;
    }

    public boolean isUnlimited() {
        return this.isUnlimited;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(ProductBlock product) {
        this.product = product;
    }
}
