/*
 * Models an order, with its nested item, price, special, tip and payment blocks, as a tree of
 * plain objects: @SerializedName and @Expose map fields to JSON keys for Gson, and Serializable
 * lets the whole tree pass through Java serialization. The static methods keep a "current order"
 * and its applicable specials, but they store nothing here: they forward to the data block
 * returned by FragmentNavigator.getDataBlock(), and each does nothing or returns null when that
 * block is absent. ItemBlock turns itself into a BillableItem by copying its fields through
 * BillableItem's static setters. BillableItem.getName falls back to labels keyed on the type ID
 * constants declared at the top. A static DiffUtil callback lets list adapters match orders by id.
 */
package com.elterix.android.bookerobject;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The unchecked warnings come from BillableItem.setPackageTreatments and setSpecialsApplied, which
 * assign raw ArrayList parameters to typed list fields.
 */
@SuppressWarnings("unchecked")
public class Order implements Serializable {
    public final static String ORDER_TAG = "Order";
    /**
     * Declared long, unlike the int ORDER_STATE_ constants below, so it cannot be used as a case
     * label in a switch on an int.
     */
    public static final long ORDER_STATE_IN_PAYMENT = 2;
    public static final String ORDER_CLOSED = "ORDER_CLOSED";
    public static final String ORDER_CLOSED_KEY = "ORDER_CLOSED_KEY";
    /**
     * Many of these constants share a value: 11 is MEMBERSHIP_FEE_ID, CONTRACT_FEE_ID and
     * MARKETING_METHOD_ID; 10 is MEMBERSHIP_ID, MEMBERSHIP_METHOD_ID and MEMBERSHIP_INITIATION_ID;
     * 16 and 17 each appear twice; 6 is SERIES_ID, VOIDED_ID and STATUS_VOIDED. A comparison
     * against a raw number cannot tell such constants apart, and a switch can carry only one case
     * label for each value.
     */
    public static final int MEMBERSHIP_FEE_ID = 11;
    public static final int SPECIAL_FREE_ID = 15;
    public static final int EXTERNAL_CREDIT_CARD_METHOD_ID = 17;
    public static final int GIFT_CARD_REFUND_ID = 2;
    public static final int APPOINTMENT_CANCELLATION_ID = 7;
    public static final int PACKAGE_ADDON_ID = 13;
    public static final int CREDIT_CARD_REFUND_ID = 1;
    public static final int CASH_REFUND_ID = 0;
    public static final int GIFT_CERTIFICATE_REFUND_ID = 4;
    public static final int CHECK_REFUND_ID = 5;
    public static final int GROUPON_METHOD_ID = 16;
    public static final int GIFT_CARD_REFILL_ID = 12;
    public static final int CONTRACT_FEE_ID = 11;
    public static final int SHARED_SERVICE_ID = 16;
    public static final int MEMBERSHIP_METHOD_ID = 10;
    public static final int CREDIT_ACCOUNT_REFUND_ID = 3;
    public static final int MARKETING_METHOD_ID = 11;
    public static final int MEMBERSHIP_FREEZE_ID = 17;
    public static final int SERIES_ID = 6;
    public static final int MEMBERSHIP_ID = 10;
    public static final int TREATMENT_ID = 1;
    public static final int VOIDED_ID = 6;
    public static final int TREATMENT_ADD_ON_ID = 5;
    public static final int PACKAGE_ID = 4;
    public static final int SERIES_METHOD_ID = 5;
    public static final int MEMBERSHIP_INITIATION_ID = 10;
    public static final int PRODUCT_VARIANT_ID = 2;
    public static final int CREDIT_CARD_METHOD_ID = 1;
    public static final int MARKETING_TYPE_ID = 7;
    public static final int CREDIT_ACCOUNT_CHARGE_ID = 9;
    public static final int TIP_ID = 8;
    public static final int CASH_METHOD_ID = 4;
    public static final int CHECK_METHOD_ID = 3;
    public static final int CREDIT_ACCOUNT_METHOD_ID = 7;
    public static final int GIFT_CERTIFICATE_ID = 3;
    public static final int GIFT_CERTIFICATE_METHOD_ID = 2;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_VOIDED = 6;
    public static final int STATUS_PARTIALLY_PAID = 5;
    public static final int STATUS_PAID = 7;
    public static final int ORDER_STATE_IN_MANAGMENT = 1;
    public static final int ORDER_STATE_READ_ONLY = 4;
    public static final int ORDER_STATE_PROCESSING_PAYMENT = 3;
    public static final int ORDER_STATE_ERROR = 21;

    /**
     * Primitive, so it reads as 0 when the JSON has no "ID" key; two such orders then count as the
     * same item in diffUtil.
     */
    @SerializedName("ID")
    private long id;
    /**
     * Package-private, unlike the other fields, so code in this package can read or replace it
     * without the getter.
     */
    @SerializedName("AllowedActionsInfo")
    AllowedActionsInfo allowedActionsInfo;
    /**
     * Wrapper types such as Long, Integer and Boolean stay null when the JSON lacks the key. Their
     * getters can therefore return null, and unboxing one into a primitive throws
     * NullPointerException.
     */
    private Long customerID;
    private String customerFullName;
    private String customerLastName;
    private AmountsInfo amountsInfo;
    private Customer customer;
    private String orderNumber;
    private BookerBlob orderState;
    private Currency refundsAmount;
    private Currency changeAmount;
    private Currency finalTotal;
    private Currency subTotal;
    private Currency discount;
    private Currency totalTaxesRounded;
    private Integer serviceChargeTaxRate;
    private Currency serviceChargeTax;
    private Currency serviceCharge;
    @SerializedName("CalculatedTipAmountBase")
    private Currency calculatedTipAmountBase;
    @SerializedName("TotalTip")
    private Currency totalTip;
    private Currency balanceAfterRefunds;
    private Boolean hasFinalStatus;
    private Boolean hasGiftCertificates;
    private Boolean isShippable;
    @SerializedName("CanAddTip")
    private Boolean canAddTip;
    @SerializedName("HasIntendedPayments")
    private Boolean hasIntendedPayments;
    private Boolean hasNonPackageAppointment;
    private Boolean hasPackage;
    private Boolean hasPackageAddOns;
    private Boolean hasProducts;
    private Boolean hasSeries;
    private Boolean hasShipment;
    private Boolean hasVATTax;
    private Boolean isCompleted;
    /**
     * Primitive, unlike the Boolean flags around it, so a missing key reads as false rather than
     * null.
     */
    @SerializedName("WasEverCompleted")
    private boolean wasEverCompleted;
    private Boolean hasTreatmentAddOns;
    private Boolean hasTooMuchPayment;
    private Boolean hasTip;
    private Boolean savedInProgress;
    private BookerBlob status;
    private DateTime lastRefundDate;
    private DateTime datePaid;
    private DateTime dateLastModified;
    private DateTime dateCompleted;
    private String createdByEmployee;
    @SerializedName("Payment")
    private PaymentBlock payment;
    private CustomerPaymentBlock customerPaymentOnFile;
    @SerializedName("Items")
    private ArrayList<ItemBlock> items;
    @SerializedName("TechnicianTips")
    private ArrayList<TechnicianTips> technicianTips;
    private ArrayList<Refund> refunds;
    @SerializedName("ApplicablePaymentOnFile")
    private ArrayList<ApplicablePaymentOnFile> applicablePaymentOnFile;
    private ArrayList<PreCalculatedTipOptionBlock> preCalculatedTipOptions;
    @SerializedName("IntendedPayments")
    private ArrayList<PaymentItem> intendedPayments;
    /**
     * Transient, so both Java serialization and Gson's default settings skip it; after either
     * round trip it is null until setOrderItems is called again.
     */
    private transient ArrayList<OrderItem> orderItems;
    private ArrayList<OrderTaxItem> orderTaxItems;
    /**
     * Belongs to this instance only and is separate from the current-order specials kept in the
     * data block by the static methods below.
     */
    private ArrayList<Special> applicableSpecials;

    public ArrayList<ApplicablePaymentOnFile> getApplicablePaymentOnFile() {
        return applicablePaymentOnFile;
    }

    public ArrayList<PreCalculatedTipOptionBlock> getPreCalculatedTipOptions() {
        return preCalculatedTipOptions;
    }

    /**
     * Shared by every adapter that uses it; it holds no state of its own, so sharing one instance
     * across lists is harmless.
     */
    public static DiffUtil.ItemCallback<Order> diffUtil = new DiffUtil.ItemCallback<Order>() {
        @Override
        public boolean areItemsTheSame(@NonNull Order oldItem, @NonNull Order newItem) {
            // Compares primitive ids, so an order reloaded from the server with the same id is
            // matched to its old row even though it is a new object.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Order oldItem, @NonNull Order newItem) {
            // Order has no field-wise equals, so contents count as the same only when both are the
            // same instance. A refreshed order object is reported as changed, so its row is rebound.
            return oldItem == newItem;
        }
    };

    /**
     * Returns null, not an empty list, when there is no data block or no current order, so callers
     * must null-check; the instance method getApplicableSpecials never returns null.
     */
    public static ArrayList<Special> getCurrentOrderApplicableSpecials(){
        if (getCurrentOrder()!=null && FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getCurrentOrderApplicableSpecials();
        else
            return null;
    }

    /**
     * Currently resets only the applicable specials; anything else tied to the current order would
     * need clearing here too.
     */
    public static void clearCurrentOrderStatics(){
        setCurrentOrderApplicableSpecial(null);
    }

    /**
     * Does nothing when no current order is set. Clearing with null before any order is current is
     * therefore a no-op, and specials set then are not kept.
     */
    public static void setCurrentOrderApplicableSpecial(ArrayList<Special> applicableSpecials){
        if (getCurrentOrder()!=null && FragmentNavigator.getDataBlock() != null)
           FragmentNavigator.getDataBlock().setCurrentOrderApplicableSpecials(applicableSpecials);
    }

    /**
     * When there is no data block, the order is not stored at all and getCurrentOrder keeps
     * returning null.
     */
    public static void setCurrentOrder(Order currentOrder) {
        // Runs before the new order is stored, so it clears the specials of the outgoing order;
        // called after, it would wipe specials only when the new order is non-null. With no
        // previous current order it does nothing.
        clearCurrentOrderStatics();
        if (FragmentNavigator.getDataBlock() != null)
            FragmentNavigator.getDataBlock().setCurrentOrder(currentOrder);
    }


    /**
     * Reads the data block afresh on each call, so the result follows whatever setCurrentOrder
     * last stored there.
     */
    public static Order getCurrentOrder(){
        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getCurrentOrder();
        else
            return null;
    }

    /**
     * Returns the Boolean as parsed: null when the JSON had no "CanAddTip" key. Using it directly
     * in an if statement then throws NullPointerException.
     */
    public Boolean canAddTip() {
        return canAddTip;
    }

    /**
     * Creates the list on first use and stores it, so items a caller adds to the returned list
     * stay with this order.
     */
    public ArrayList<Special> getApplicableSpecials(){
        if (applicableSpecials == null)
            applicableSpecials = new ArrayList<>();
        return applicableSpecials;
    }



    public CustomerPaymentBlock getCustomerPaymentOnFile() {
        return customerPaymentOnFile;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to its enclosing Order, so
     * Java-serializing it also writes that whole Order. Gson does not set that reference.
     */
    public class ApplicableOrderItemBlock implements Serializable {
        private Long orderItemID;
        private boolean isPaybleBySubstituteBenefit;
        private DateTime expirationDate;

        public boolean isPaybleBySubstituteBenefit() {
            return isPaybleBySubstituteBenefit;
        }

        public DateTime getExpirationDate() {
            return expirationDate;
        }


        public Long getOrderItemID() {
            return orderItemID;
        }
    }

    /**
     * One tip choice offered for the order. It is inner, like AmountsInfo, so the note on
     * ApplicableOrderItemBlock about the enclosing Order holds here as well.
     */
    public class PreCalculatedTipOptionBlock implements Serializable {
        private Boolean isCustomerPreferred;
        private Integer percentAmount;
        private Currency tipAmount;
        private String tipType;


        public Boolean getCustomerPreferred() {
            return isCustomerPreferred;
        }

        /**
         * The only setter in this block; it lets the preferred flag be changed locally after
         * parsing.
         */
        public void setCustomerPreferred(Boolean customerPreferred) {
            isCustomerPreferred = customerPreferred;
        }

        public Integer getPercentAmount() {
            return percentAmount;
        }

        public Currency getTipAmount() {
            return tipAmount;
        }

        public String getTipType() {
            return tipType;
        }
    }

    /**
     * Groups the balance figures that the JSON nests under the order; all four are read-only here
     * and may be null if the key is missing.
     */
    public class AmountsInfo implements Serializable {
        private Currency amountPaidAfterRefunds;
        private Currency balance;
        private Currency remainingBalanceAfterReservedPayment;
        private Currency reservedPaymentTotal;


        public Currency getAmountPaidAfterRefunds() {
            return amountPaidAfterRefunds;
        }

        public Currency getBalance() {
            return balance;
        }

        public Currency getRemainingBalanceAfterReservedPayment() {
            return remainingBalanceAfterReservedPayment;
        }

        public Currency getReservedPaymentTotal() {
            return reservedPaymentTotal;
        }
    }

    public static class BillableItem implements Serializable{
        @Expose
        private Long appointmentID;
        @Expose
        private String barcode;
        
        @Expose
        private Long childID;
        
        @Expose
        private String childName;
        
        @Expose
        private Long commissionToEmployeeID;
        
        @Expose
        private DynamicPriceBlock dynamicPrice;
        
        @Expose
        private Long employeeID;
        
        @Expose
        private String employeeName;
        
        @Expose
        private String giftCardNumber;
        @Expose
        @SerializedName("ID")
        private Long id;
        
        @Expose
        private boolean isRetail;
        
        @Expose
        private boolean isService;
        private String name;
        
        @Expose
        private ArrayList<ItemBlock> packageTreatments;
        
        @Expose
        private Long parentObjectID;
        
        @Expose
        private Currency price;
        
        @Expose
        private Double quantity;
        
        @Expose
        private ArrayList<SpecialsBlock> specialsApplied;
        
        @Expose
        private TypeBlock type;

        /**
         * The setters are static and take the target instance as a parameter;
         * ItemBlock.getBillableItem uses them to copy its own fields across.
         */
        public static void setAppointmentID(BillableItem billableItem, Long appointmentID) {
            billableItem.appointmentID = appointmentID;
        }

        public static void setChildID(BillableItem billableItem, Long childID) {
            billableItem.childID = childID;
        }

        public static void setChildName(BillableItem billableItem, String childName) {
            billableItem.childName = childName;
        }

        public static void setCommissionToEmployeeID(BillableItem billableItem, Long commissionToEmployeeID) {
            billableItem.commissionToEmployeeID = commissionToEmployeeID;
        }


        public static void setDynamicPrice(BillableItem billableItem, DynamicPriceBlock dynamicPrice) {
            billableItem.dynamicPrice = dynamicPrice;
        }

        public static void setEmployeeID(BillableItem billableItem, Long employeeID) {
            billableItem.employeeID = employeeID;
        }

        public static void setEmployeeName(BillableItem billableItem, String employeeName) {
            billableItem.employeeName = employeeName;
        }

        public static void setGiftCardNumber(BillableItem billableItem, String giftCardNumber) {
            billableItem.giftCardNumber = giftCardNumber;
        }

        public static void setID2(BillableItem billableItem, Long ID) {
            billableItem.id = ID;
        }

        public static void setIsRetail(BillableItem billableItem, boolean isRetail) {
            billableItem.isRetail = isRetail;
        }

        public static void setIsService(BillableItem billableItem, boolean isService) {
            billableItem.isService = isService;
        }

        /**
         * Takes a raw ArrayList, so nothing checks its elements; a list holding other types fails
         * only when an element is read back as ItemBlock, with a ClassCastException.
         */
        public static void setPackageTreatments(BillableItem billableItem, ArrayList packageTreatments) {
            billableItem.packageTreatments = packageTreatments;
        }

        public static void setPrice(BillableItem billableItem, Currency price) {
            billableItem.price = price;
        }

        public static void setQuantity(BillableItem billableItem, Double quantity) {
            billableItem.quantity = quantity;
        }

        /**
         * Raw ArrayList parameter as well: element types go unchecked until the list is read back
         * as SpecialsBlock.
         */
        public static void setSpecialsApplied(BillableItem billableItem, ArrayList specialsApplied) {
            billableItem.specialsApplied = specialsApplied;
        }


        public static void setType2(BillableItem billableItem, TypeBlock type) {
            billableItem.type = type;
        }

        public Long getAppointmentID() {
            return appointmentID;
        }

        /**
         * No setter and not copied by ItemBlock.getBillableItem, so it holds a value only when the
         * billable item itself was parsed from JSON.
         */
        public String getBarcode() {
            return this.barcode;
        }

        public Long getChildID() {
            return childID;
        }

        public String getChildName() {
            return childName;
        }

        public Long getCommissionToEmployeeID() {
            return commissionToEmployeeID;
        }

        public DynamicPriceBlock getDynamicPrice() {
            return dynamicPrice;
        }

        public Long getEmployeeID() {
            return employeeID;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getGiftCardNumber() {
            return giftCardNumber;
        }

        public Long getID() {
            return id;
        }

        public boolean isRetail() {
            return isRetail;
        }

        public boolean isService() {
            return isService;
        }

        // Falls back to a fixed label by type when no name is set
        public String getName(){
            // A set name always wins, even when it is empty.
            if (name!=null)
                return name;

            // When name is null, type and its ID must both be non-null: a null type throws
            // NullPointerException, and so does a null Integer ID when the switch unboxes it. For
            // example, a type ID of 11 returns "Contract Fee", since CONTRACT_FEE_ID shares the
            // value 11 with MEMBERSHIP_FEE_ID and MARKETING_METHOD_ID.
            switch (type.getID()){
                case Order.GIFT_CERTIFICATE_ID:
                    return "Gift Certificate";
                case Order.MEMBERSHIP_ID:
                    return "Membership";
                case Order.CREDIT_ACCOUNT_CHARGE_ID:
                    return "Credit Account Charge";
                case Order.APPOINTMENT_CANCELLATION_ID:
                    return "Appointment Cancellation";
                case Order.MEMBERSHIP_FREEZE_ID:
                    return "Membership Freeze Fee";
                case Order.PACKAGE_ADDON_ID:
                    return "Package Addon";
                case Order.GIFT_CARD_REFILL_ID:
                    return "Gift Card Refill";
                case Order.CONTRACT_FEE_ID:
                    return "Contract Fee";
                case Order.SHARED_SERVICE_ID:
                    return "Shared Service";
                case Order.SPECIAL_FREE_ID:
                    return "Special Free";
            }

            // Reached only when name is null and no case matched, so this returns null; a type ID
            // of 1 or 2, for instance, has no label here.
            return name;
        }

        public ArrayList<ItemBlock> getPackageTreatments() {
            return packageTreatments;
        }

        /**
         * Like barcode, only parsing fills this field; nothing in this class sets it.
         */
        public Long getParentObjectID() {
            return parentObjectID;
        }

        public Currency getPrice() {
            return price;
        }

        public Double getQuantity() {
            return quantity;
        }

        public ArrayList<SpecialsBlock> getSpecialsApplied() {
            return specialsApplied;
        }

        public TypeBlock getType() {
            return type;
        }
    }

    /**
     * Pricing details for a single item. ItemBlock.getBillableItem copies originalPrice into
     * BillableItem.price and the specials list into specialsApplied, so a finalPrice override does
     * not change that price.
     */
    public static class DynamicPriceBlock implements Serializable {
        private Currency discount;
        private Currency finalPrice;
        private boolean isFinalPriceOverriden;
        private Currency originalPrice;
        private Long overrideReasonID;
        /**
         * Read from the JSON key "Specials" rather than from the field's own name.
         */
        @SerializedName("Specials")
        private ArrayList<SpecialsBlock> specialsBlockArray;
        private TrackDynamicPrice trackDynamicPrice;

        public void setDiscount(Currency discount) {
            this.discount = discount;
        }

        public void setFinalPrice(Currency finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setFinalPriceOverriden(boolean finalPriceOverriden) {
            isFinalPriceOverriden = finalPriceOverriden;
        }

        public void setOriginalPrice(Currency originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setOverrideReasonID(Long overrideReasonID) {
            this.overrideReasonID = overrideReasonID;
        }

        public void setSpecialsBlockArray(ArrayList<SpecialsBlock> specialsBlockArray) {
            this.specialsBlockArray = specialsBlockArray;
        }

        public Currency getDiscount() {
            return discount;
        }

        public Currency getFinalPrice() {
            return finalPrice;
        }

        public Currency getOriginalPrice() {
            return originalPrice;
        }

        public ArrayList<SpecialsBlock> getSpecialsBlockArray() {
            return specialsBlockArray;
        }

        public boolean isFinalPriceOverriden() {
            return isFinalPriceOverriden;
        }

        public Long getOverrideReasonID() {
            return overrideReasonID;
        }

        public TrackDynamicPrice getTrackDynamicPrice() {
            return trackDynamicPrice;
        }

        public void setTrackDynamicPrice(TrackDynamicPrice trackDynamicPrice) {
            this.trackDynamicPrice = trackDynamicPrice;
        }
    }

    /**
     * The campaign ID is fixed by the constructor and has no setter; to track a different
     * campaign, replace the whole object through DynamicPriceBlock.setTrackDynamicPrice.
     */
    public static class TrackDynamicPrice implements Serializable {

        private long trackCampaignID;

        public TrackDynamicPrice(long idToTrack){
            this.trackCampaignID = idToTrack;
        }

        public long getTrackCampaignID() {
            return trackCampaignID;
        }
    }

    /**
     * Adds the initiation fee and membership fee as two child ItemBlocks. getBillableItem,
     * inherited unchanged, does not copy either of them into the BillableItem.
     */
    public static class MembershipBlockItem extends ItemBlock {
        private ItemBlock initiationFee;
        private ItemBlock membershipFee;

        public ItemBlock getInitiationFee() {
            return initiationFee;
        }

        public ItemBlock getMembershipFee() {
            return membershipFee;
        }

        public void setInitiationFee(ItemBlock initiationFee) {
            this.initiationFee = initiationFee;
        }

        public void setMembershipFee(ItemBlock membershipFee) {
            this.membershipFee = membershipFee;
        }
    }

    /**
     * Adds a list of child ItemBlocks for tips. As with MembershipBlockItem, the inherited
     * getBillableItem leaves the children out.
     */
    public static class TipItemBlock extends ItemBlock {
        private List<Order.ItemBlock> tipItems;

        public List<Order.ItemBlock> getTipItems() {
            return tipItems;
        }


        public void setTipItems(List<Order.ItemBlock> tipItems) {
            this.tipItems = tipItems;
        }
    }

    /**
     * One line of the order as the JSON delivers it. Its package lists nest further ItemBlocks, so
     * items can form a tree, and getBillableItem derives a BillableItem view of it.
     */
    public static class ItemBlock implements Serializable {

        private Long appointmentID;
        private Long appointmentTreatmentID;
        @SerializedName("AssociatedCustomerCreditCardId")
        private Long associatedCustomerCreditCardId;
        /**
         * Filled from JSON or created on first use by getBillableItem and then kept, so the same
         * BillableItem object is returned on every call.
         */
        private BillableItem billableItem;
        private Long billableItemID;

        private Long childID;
        private String childName;
        private Long commissionToEmployeeID;
        @SerializedName("CustomerMembershipID")
        private Long customerMembershipID;
        @SerializedName("CustomerSeriesID")
        private Long customerSeriesID;
        @SerializedName("DisplayName")
        private String displayName;
        private DynamicPriceBlock dynamicPrice;
        @SerializedName("Employee2ID")
        private Long employee2ID;

        private Long employeeID;
        private String employeeName;
        private String giftCardNumber;
        @SerializedName("Quantity")
        private Double quantity;
        @SerializedName("RefundablePrice")
        private Currency refundablePrice;
        @SerializedName("RefundableTax")
        private Currency refundableTax;
        private boolean isRetail;
        private boolean isService;
        private TypeBlock type;
        private ArrayList<ItemBlock> packageTreatments;
        private ArrayList<ItemBlock> packageProducts;
        private ArrayList<ItemBlock> packageSeries;
        @SerializedName("ID")
        private Long id;
        @SerializedName("IsPartiallyRefunded")
        private Boolean isPartiallyRefunded;
        @SerializedName("IsRefundedCompletely")
        private Boolean isRefundedCompletely;
        /**
         * No setter; set only by parsing.
         */
        private Long paymentItemID;

        /**
         * Read from "IsGiftCard". It is primitive, so it reads as false when the key is absent,
         * and it is not copied into the BillableItem.
         */
        @SerializedName("IsGiftCard")
        private boolean isGiftCard;

        public Long getAppointmentID() {
            return appointmentID;
        }

        public Long getAppointmentTreatmentID() {
            return appointmentTreatmentID;
        }

        public Long getAssociatedCustomerCreditCardId() {
            return associatedCustomerCreditCardId;
        }

        // Builds (or refreshes) the billable item from this item's fields
        public BillableItem getBillableItem() {
            // Reusing a parsed billable item keeps its barcode, name and parentObjectID, which
            // this method never overwrites.
            if (billableItem == null)
                billableItem = new BillableItem();
            // Each call rewrites these fields from the item's current values, so changes made to
            // the ItemBlock, such as setType, show up on the next call.
            BillableItem.setQuantity(billableItem, quantity);
            BillableItem.setIsRetail(billableItem, isRetail);
            BillableItem.setIsService(billableItem, isService);
            BillableItem.setID2(billableItem, id);
            BillableItem.setCommissionToEmployeeID(billableItem, commissionToEmployeeID);
            // When dynamicPrice is null, price and specialsApplied keep whatever the billable item
            // already held: null for a new one, or stale values from earlier calls.
            if (dynamicPrice != null) {
                BillableItem.setSpecialsApplied(billableItem,dynamicPrice.getSpecialsBlockArray());
                // Uses originalPrice, not finalPrice. For example, an item with originalPrice 50
                // and finalPrice 40 yields a billable price of 50, with the discount still
                // reachable through the copied dynamicPrice.
                BillableItem.setPrice(billableItem, dynamicPrice.getOriginalPrice());
            }
            BillableItem.setType2(billableItem, type);
            BillableItem.setEmployeeName(billableItem, employeeName);
            BillableItem.setDynamicPrice(billableItem, dynamicPrice);
            BillableItem.setAppointmentID(billableItem, appointmentID);
            BillableItem.setGiftCardNumber(billableItem, giftCardNumber);
            BillableItem.setEmployeeID(billableItem, employeeID);
            BillableItem.setChildID(billableItem, childID);
            BillableItem.setChildName(billableItem, childName);
            // The list is assigned by reference, so the ItemBlock and its BillableItem share one
            // packageTreatments list; packageProducts and packageSeries are not copied.
            BillableItem.setPackageTreatments(billableItem, packageTreatments);
            return billableItem;
        }

        public Long getBillableItemID() {
            return billableItemID;
        }

        public Long getChildID() {
            return childID;
        }

        public String getChildName() {
            return childName;
        }

        public Long getCommissionToEmployeeID() {
            return commissionToEmployeeID;
        }

        public Long getCustomerMembershipID() {
            return customerMembershipID;
        }

        public Long getCustomerSeriesID() {
            return customerSeriesID;
        }

        public String getDisplayName() {
            return displayName;
        }

        public DynamicPriceBlock getDynamicPrice() {
            return dynamicPrice;
        }

        public Long getEmployee2ID() {
            return employee2ID;
        }

        public Long getEmployeeID() {
            return employeeID;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getGiftCardNumber() {
            return giftCardNumber;
        }

        public Long getID() {
            return id;
        }

        public boolean getIsRetail() {
            return isRetail;
        }

        public boolean getIsService() {
            return isService;
        }

        public ArrayList<ItemBlock> getPackageProducts() {
            return packageProducts;
        }

        public ArrayList<ItemBlock> getPackageSeries() {
            return packageSeries;
        }

        public ArrayList<ItemBlock> getPackageTreatments() {
            return packageTreatments;
        }

        public Boolean getPartiallyRefunded() {
            return isPartiallyRefunded;
        }

        public Long getPaymentItemID() {
            return paymentItemID;
        }

        public Double getQuantity() {
            return quantity;
        }

        public Currency getRefundablePrice() {
            return refundablePrice;
        }

        public Currency getRefundableTax() {
            return refundableTax;
        }

        public Boolean getRefundedCompletely() {
            return isRefundedCompletely;
        }

        public TypeBlock getType() {
            return type;
        }

        public boolean isGiftCard() {
            return isGiftCard;
        }

        /**
         * The only setter here. The new type reaches the BillableItem on the next getBillableItem
         * call and changes its name fallback whenever the name is null.
         */
        public void setType(Order.TypeBlock type) {
            this.type = type;
        }
    }

    /**
     * The ID is a nullable Integer, and BillableItem.getName unboxes it in a switch, so a block
     * parsed without "ID" can throw there.
     */
    public static class TypeBlock implements Serializable {
        @SerializedName("ID")
        private Integer id;
        private String name;

        public Integer getID() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setID(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds two different IDs: the ID field, which is the one DynamicPriceBlock refers to, and
     * specialID. The getters cross over, so keep them apart.
     */
    public static class SpecialsBlock implements Serializable {
        @SerializedName("DiscountAmount")
        private Currency discountAmount;
        @SerializedName("DisplayName")
        private String displayName;
        private Long ID;
        private Special special;
        private Long specialID;
        private Currency tagDiscountAmount;

        public Currency getDiscountAmount() {
            return discountAmount;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Returns the ID field, which setID writes.
         */
        public Long getDynamicPriceSpecialID() {
            return ID;
        }

        /**
         * Returns specialID, not the ID field, so setID(5) followed by getID() does not return 5;
         * use setSpecialID to change what this returns.
         */
        public Long getID() {
            return specialID;
        }

        /**
         * Requires special to be non-null, or this throws NullPointerException.
         */
        public Special getSpecial() {
            // Writes this block's tag discount and ID into the Special on every call. A Special
            // shared by several blocks keeps the values of whichever block called last.
            special.setTagDiscountAmount(tagDiscountAmount);
            special.setDynamicPriceID(ID);
            return special;
        }

        public void setDiscountAmount(Currency discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setID(Long ID) {
            this.ID = ID;
        }

        public void setSpecial(Special special) {
            this.special = special;
        }

        public void setSpecialID(Long specialID) {
            this.specialID = specialID;
        }

        public void setTagDiscountAmount(Currency tagDiscountAmount) {
            this.tagDiscountAmount = tagDiscountAmount;
        }
    }

    /**
     * The payment section of the order, read from the "Payment" key; its lists and amounts are
     * exposed as they were parsed.
     */
    public static class PaymentBlock implements Serializable {
        private ArrayList<PaymentItem> paymentItems;
        private Currency tipAmount;
        private Currency totalAmount;

        public ArrayList<PaymentItem> getPaymentItems() {
            return paymentItems;
        }

        public Currency getTipAmount() {
            return tipAmount;
        }

        public Currency getTotalAmount() {
            return totalAmount;
        }
    }

    public DateTime getDateCompleted() {
        return dateCompleted;
    }

    public DateTime getDateLastModified() {
        return dateLastModified;
    }

    public DateTime getDatePaid() {
        return datePaid;
    }

    public Boolean getHasFinalStatus() {
        return hasFinalStatus;
    }

    public Boolean getHasGiftCertificates() {
        return hasGiftCertificates;
    }

    public Boolean getHasPackage() {
        return hasPackage;
    }

    public Boolean getHasPackageAddOns() {
        return hasPackageAddOns;
    }

    public Boolean getHasProducts() {
        return hasProducts;
    }

    public Boolean getHasSeries() {
        return hasSeries;
    }

    public Boolean getHasShipment() {
        return hasShipment;
    }

    public Boolean getHasTip() {
        return hasTip;
    }

    public Boolean getHasTooMuchPayment() {
        return hasTooMuchPayment;
    }

    public Boolean getHasTreatmentAddOns() {
        return hasTreatmentAddOns;
    }

    public Boolean getHasVATTax() {
        return hasVATTax;
    }

    /**
     * The identity that diffUtil.areItemsTheSame uses.
     */
    public long getId() {
        return id;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    /** Whether the order was completed at some time, even if it was re-opened since. */
    public boolean getWasEverCompleted() {
        return wasEverCompleted;
    }

    public Boolean getIsShippable() {
        return isShippable;
    }

    public ArrayList<ItemBlock> getItems() {
        return items;
    }

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public BookerBlob getOrderState() {
        return orderState;
    }

    public PaymentBlock getPayment() {
        return payment;
    }

    public Boolean getSavedInProgress() {
        return savedInProgress;
    }

    public BookerBlob getStatus() {
        return status;
    }

    public void setDateCompleted(DateTime dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public void setDateLastModified(DateTime dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public void setDatePaid(DateTime datePaid) {
        this.datePaid = datePaid;
    }

    public void setHasFinalStatus(Boolean hasFinalStatus) {
        this.hasFinalStatus = hasFinalStatus;
    }

    public void setHasGiftCertificates(Boolean hasGiftCertificates) {
        this.hasGiftCertificates = hasGiftCertificates;
    }

    public void setHasPackage(Boolean hasPackage) {
        this.hasPackage = hasPackage;
    }

    public void setHasPackageAddOns(Boolean hasPackageAddOns) {
        this.hasPackageAddOns = hasPackageAddOns;
    }

    public void setHasProducts(Boolean hasProducts) {
        this.hasProducts = hasProducts;
    }

    public void setHasSeries(Boolean hasSeries) {
        this.hasSeries = hasSeries;
    }

    public void setHasShipment(Boolean hasShipment) {
        this.hasShipment = hasShipment;
    }

    public void setHasTip(Boolean hasTip) {
        this.hasTip = hasTip;
    }

    public void setHasTooMuchPayment(Boolean hasTooMuchPayment) {
        this.hasTooMuchPayment = hasTooMuchPayment;
    }

    public void setHasTreatmentAddOns(Boolean hasTreatmentAddOns) {
        this.hasTreatmentAddOns = hasTreatmentAddOns;
    }

    public void setHasVATTax(Boolean hasVATTax) {
        this.hasVATTax = hasVATTax;
    }

    /**
     * Changing the id changes how diffUtil matches this order against list rows.
     */
    public void setID(long id) {
        this.id = id;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setIsShippable(Boolean isShippable) {
        this.isShippable = isShippable;
    }

    public void setItems(ArrayList<ItemBlock> items) {
        this.items = items;
    }

    /**
     * The only way to fill the transient orderItems; it must be called again after any
     * serialization round trip.
     */
    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setStatus(BookerBlob status) {
        this.status = status;
    }

    public Currency getChangeAmount() {
        return changeAmount;
    }

    public Currency getDiscount() {
        return discount;
    }

    public Currency getFinalTotal() {
        return finalTotal;
    }

    public Currency getRefundsAmount() {
        return refundsAmount;
    }

    public Currency getServiceCharge() {
        return serviceCharge;
    }

    public Currency getServiceChargeTax() {
        return serviceChargeTax;
    }

    public Integer getServiceChargeTaxRate() {
        return serviceChargeTaxRate;
    }

    public Currency getSubTotal() {
        return subTotal;
    }

    public Currency getTotalTaxesRounded() {
        return totalTaxesRounded;
    }

    public Currency getBalanceAfterRefunds() {
        return balanceAfterRefunds;
    }

    public Currency getTotalTip() {
        return totalTip;
    }

    public Currency getCalculatedTipAmountBase() {
        return calculatedTipAmountBase;
    }

    public DateTime getLastRefundDate() {
        return lastRefundDate;
    }

    public ArrayList<TechnicianTips> getTechnicianTips() {
        return technicianTips;
    }

    public ArrayList<OrderTaxItem> getOrderTaxItems() {
        return orderTaxItems;
    }

    public AllowedActionsInfo getAllowedActionsInfo() {
        return allowedActionsInfo;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Boolean getHasIntendedPayments() {
        return hasIntendedPayments;
    }

    public ArrayList<PaymentItem> getIntendedPayments() {
        return intendedPayments;
    }

    public AmountsInfo getAmountsInfo() {
        return amountsInfo;
    }

    public String getCustomerFullName() {
        return customerFullName;
    }

    public Boolean getHasNonPackageAppointment() {
        return hasNonPackageAppointment;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    /**
     * May be null; like the other list getters, it returns the field itself, not a copy.
     */
    public ArrayList<Refund> getRefunds() {
        return  refunds;
    }

    public String getCreatedByEmployee() {
        return createdByEmployee;
    }
}
