package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * A reason the location accepts for overriding an item's price.
 */
public class PriceOverrideReason implements Serializable {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
