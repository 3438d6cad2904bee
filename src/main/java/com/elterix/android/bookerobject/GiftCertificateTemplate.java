package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * A design that a gift certificate sold at the point of sale is printed with.
 */
public class GiftCertificateTemplate implements Serializable {

    private long id;
    private String name;
    private String imageUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
