/*
 * Holds one line of an order as plain mutable fields with getters and setters and no other logic.
 * Flags mark the line as a discount, product or service, and nothing here keeps those flags
 * exclusive of one another.
 */
package com.elterix.android.bookerobject;

public class OrderItem {

    /**
     * Boxed like the other ids, so it stays null until a setter is called.
     */
    private Integer discountType;

    private Integer id;

    private boolean isDiscount;

    private boolean isProduct;

    private boolean isService;

    /**
     * Boxed, so getPrice returns null until setPrice is called, and callers that unbox it need a
     * price set first.
     */
    private Double itemPrice;

    private String name;

    private Integer orderItemID;

    /**
     * Stored as a double, yet setQuantity takes an int, so values set through it are whole:
     * setQuantity(3) stores 3.0.
     */
    private double quantity;

    private Integer serviceID;

    public Integer getDiscountType() {
        return this.discountType;
    }

    public Integer getID() {
        return this.id;
    }

    public boolean getIsDiscount() {
        return this.isDiscount;
    }

    public boolean getIsProduct() {
        return this.isProduct;
    }

    public boolean getIsService() {
        return this.isService;
    }

    public String getName() {
        return this.name;
    }

    public Integer getOrderItemID() {
        return this.orderItemID;
    }

    public Double getPrice() {
        return this.itemPrice;
    }

    public double getQuantity() {
        return this.quantity;
    }

    public Integer getServiceID() {
        return this.serviceID;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setIsDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setIsProduct(boolean isProduct) {
        this.isProduct = isProduct;
    }

    public void setIsService(boolean isService) {
        this.isService = isService;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderItemID(Integer orderItemID) {
        this.orderItemID = orderItemID;
    }

    public void setPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setServiceID(Integer serviceID) {
        this.serviceID = serviceID;
    }
}
