/*
 * Adds to an add-on item its adapter and a position, which select the product variant or treatment
 * it reads from the adapter's lists.
 */
package com.elterix.android.adapters;

import com.elterix.android.bookerobject.AddOnItem;
import com.elterix.android.bookerobject.ProductVariant;
import com.elterix.android.bookerobject.Treatment;

public class ResourceAddon extends AddOnItem {

    final AddOnsAdapter adapter;

    /**
     * No constructor sets this, so it starts at 0; both getters read at this position.
     */
    int index;

    public ResourceAddon(AddOnsAdapter adapter, AddOnItem clone, Long quantity) {
        super(clone, quantity);
        this.adapter = adapter;
    }

    public ResourceAddon(AddOnsAdapter adapter, Treatment item) {
        super(item);
        this.adapter = adapter;
    }

    public ResourceAddon(AddOnsAdapter adapter, ProductVariant item) {
        super(item);
        this.adapter = adapter;
    }

    /**
     * The element of adapter.productVariants at index must be a ProductVariant for this cast to
     * succeed.
     */
    public ProductVariant getProduct() {
        return (ProductVariant) adapter.productVariants.get(index);
    }

    /**
     * Reads adapter.items, a different list than getProduct reads, at the same index.
     */
    public Treatment getTreatment() {
        return (Treatment) adapter.items.get(index);
    }
    
}
