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
        this.quantity = quantity;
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
            return (AddOnItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
