/*
 * Describes one add-on booked with an appointment, which is either a product variant or a service,
 * together with its price and quantity. It can be built from a ProductVariant, from a Treatment,
 * or copied from another add-on with a new quantity. The no-argument constructor and the setters
 * let fields be filled in one at a time. clone() returns a field-for-field copy.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * An add-on item booked with an appointment (a product or a service), with its quantity.
 */
public class AddOnItem implements Serializable, Cloneable {

    private long itemID;
    private long itemTypeID;
    private String name;
    private long quantity;
    private Currency tagPrice;
    private boolean isService;

    public AddOnItem() {
    }

    /**
     * A copy of the item carrying another quantity.
     */
    public AddOnItem(AddOnItem item, Long quantity) {
        this.itemID = item.itemID;
        this.itemTypeID = item.itemTypeID;
        this.name = item.name;
        this.tagPrice = item.tagPrice;
        this.isService = item.isService;
        // The quantity is a boxed Long, so passing null throws a NullPointerException when it is
        // unboxed. The tagPrice above is the same Currency object as the source item's, not a
        // copy.
        this.quantity = quantity;
    }

    /**
     * A product-variant add-on: item type Order.PRODUCT_VARIANT_ID, quantity 0.
     */
    public AddOnItem(ProductVariant variant) {
        // A variant with no id gets item id 0. The quantity stays 0 and isService stays false.
        this.itemID = variant.getId() == null ? 0 : variant.getId();
        this.itemTypeID = Order.PRODUCT_VARIANT_ID;
        this.name = variant.getName();
        this.tagPrice = variant.getPriceInfo();
    }

    /**
     * A service add-on: item type Order.TREATMENT_ID, quantity 0.
     */
    public AddOnItem(Treatment treatment) {
        this.itemID = treatment.getId();
        this.itemTypeID = Order.TREATMENT_ID;
        this.name = treatment.getName();
        this.tagPrice = treatment.getPrice();
        // Only this constructor sets isService. The other constructors leave it false unless it is
        // copied from an item that has it set.
        this.isService = true;
    }

    public long getItemID() {
        return itemID;
    }

    public void setItemID(long itemID) {
        this.itemID = itemID;
    }

    public long getItemTypeID() {
        return itemTypeID;
    }

    public void setItemTypeID(long itemTypeID) {
        this.itemTypeID = itemTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public Currency getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(Currency tagPrice) {
        this.tagPrice = tagPrice;
    }

    public boolean isService() {
        return isService;
    }

    @Override
    public AddOnItem clone() {
        try {
            // Object.clone copies the fields shallowly, so the clone and the original share one
            // tagPrice object. The class implements Cloneable, so the catch below is expected
            // never to run.
            return (AddOnItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
