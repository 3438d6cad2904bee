/*
 * Read-only product data: the private no-arg constructor and the lack of setters leave reflective
 * creation, such as a JSON mapper's, as the way to fill an instance.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class Product implements Serializable {
    private BookerBlob brand;
    private BookerBlob category;
    private String description;
    private String imageUrl;
    private String name;
    private BookerBlob subCategory;
    private String thumbnailUrl;
    /**
     * Boxed, so getiD() returns null when the data carries no id.
     */
    private Integer iD;

    private Product() {
    }

    public BookerBlob getBrand() {
        return this.brand;
    }

    public BookerBlob getCategory() {
        return this.category;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public BookerBlob getSubCategory() {
        return this.subCategory;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public Integer getiD() {
        return this.iD;
    }
}
