/*
 * Models one booked appointment: times, customer and guests, staff, room, status flags, a list of
 * AppointmentTreatment entries and a list of AddOnItem entries, with nested types for icon flags,
 * type, status, gender and a slim Parcelable AppointmentDto. Most members are accessors. The real
 * logic reads the treatment list (per-customer filtering, group or linked classification,
 * recomputing start and end), merges or diffs add-on quantities, and turns flags into display
 * values such as an icon glyph string and color ints. Treatments are stamped with this
 * appointment's iD when added, and refreshTime and getLocalTypeName compare against that stamp.
 */
package com.elterix.android.bookerobject;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.elterix.android.bookerobject.crm.CRMChild;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Implements Event's start and end accessors over its own startDateTime and endDateTime fields. It
 * supports three copy paths: Android Parcel (a fixed subset of fields), Java serialization (all
 * non-transient fields) and clone (shallow, with both lists rebuilt from element clones).
 */
public class Appointment extends Event implements Parcelable, Cloneable, Serializable {

    /**
     * Status IDs.
     */
    public static final int NEW        = 1;
    /**
     * These IDs are compared with getStatusID(); within this class only isConfirmed() uses one of
     * them, CONFIRMED.
     */
    public static final int BOOKED     = 2;
    public static final int CONFIRMED  = 3;
    public static final int CHECKED_IN = 4;
    public static final int PAID       = 5;
    public static final int CANCELLED  = 6;
    public static final int NO_SHOW    = 7;

    /**
     * A packed color int in the same format Color.rgb returns; getBackgroundColor returns it for
     * closed-order or no-show appointments.
     */
    private static final int BACKGROUND_PAID = -1184275;

    /**
     * Bar colors returned by getBarColor, which walks a fixed precedence from no-show down to no
     * staff preference.
     */
    private static final int BAR_PAID         = -10066330;
    private static final int LOCKED_TO_STAFF = -829146;
    private static final int STAFF_WAS_REQUESTED = -1313463;
    private static final int FEMALE_STAFF_PREFERENCE = -3394668;
    private static final int MALE_STAFF_PREFERENCE = -16556664;
    private static final int NO_STAFF_PREFERENCE   = -14312096;


    /**
     * Back getStartTime and getEndTime and their setters; refreshTime overwrites them with the
     * earliest start and latest end of this appointment's own treatments.
     */
    private DateTime startDateTime;
    private DateTime endDateTime;
    private DateTime appointmentDate;
    private DateTime dateCreated;
    private DateTime dateBooked;
    private String treatmentName;
    private String locationId;
    private Room room;
    private String groupName;
    private String notes;
    private String apptNumber;
    private String bookingNumber;
    private String customerFirstName;
    private String customerLastName;
    private String employeeFirstName;
    private String employeeLastName;
    private String roomName;
    private int primaryAppointmentTreatmentID;
    /**
     * Set to -1 by the no-arg constructor. addAppointmentTreatment copies the current value into
     * each treatment, so treatments added before setID keep -1, and refreshTime, which only
     * touches treatments whose appointment ID equals getId(), skips them.
     */
    private long iD;
    /**
     * customerID is the authority for the primary customer's ID: setCustomer copies the customer's
     * ID in, and getCustomer writes customerID back into the customer object before returning it.
     */
    private Customer customer;
    private Customer customer2;
    /**
     * Nullable; getCustomer2ID reports -1 for null, and getCustomer2 only syncs the ID into
     * customer2 when this is non-null.
     */
    private Long customer2ID;
    private long customerID;
    private long orderID;
    private Long packageID;
    /**
     * Read by isGroupAppointment. It switches getCustomersTreatment and getCustomersList between
     * per-guest matching on each treatment and matching against the single customer.
     */
    private boolean belongsToGroup;
    private boolean markAsConfirmed;
    private long groupID;
    private BookerBlob source;
    /**
     * May hold entries whose appointment ID differs from getId(); getLocalTypeName reports such a
     * mix as Group and refreshTime leaves those entries untouched.
     */
    private ArrayList<AppointmentTreatment> appointmentTreatments;
    private boolean isPackage;

    /**
     * transient, so Java serialization leaves it out, and Gson skips transient fields by default
     * too; a deserialized copy has it null until setAppointmentDateLink is called.
     */
    private transient AppointmentDateLink appointmentDateLink;

    /**
     * Starts with iD -1 and an empty treatment list, so addAppointmentTreatment stamps -1 into
     * treatments until setID is called.
     */
    public Appointment() {
        iD = -1;
        appointmentTreatments = new ArrayList<AppointmentTreatment>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later read is misaligned.
     */
    public Appointment(Parcel in) {
        iD = in.readLong();
        treatmentName = in.readString();
        locationId = in.readString();
        apptNumber = in.readString();
        // readTypedList fills an existing list rather than returning one, so the list is created
        // first.
        appointmentTreatments = new ArrayList<AppointmentTreatment>();
        in.readTypedList(appointmentTreatments, AppointmentTreatment.CREATOR);
        // The Customer class loader lets the Parcel find the concrete Parcelable class to
        // instantiate.
        customer = in.readParcelable(Customer.class.getClassLoader());
        // Booleans travel as a byte, 1 for true and 0 for false, matching writeToParcel.
        isPackage = in.readByte() == 1;
        markAsConfirmed = in.readByte() == 1;
        primaryAppointmentTreatmentID = in.readInt();
        roomName = in.readString();
        employeeFirstName = in.readString();
        employeeLastName = in.readString();
        notes = in.readString();
        // Written with writeSerializable, so Employee and Room must both be Serializable for the
        // round trip to work.
        employee = (Employee) in.readSerializable();
        room = (Room) in.readSerializable();
    }

    /**
     * Two overloads share the name: this one sets the boolean flag, the ServicePackage overload
     * sets Package, and isPackage() is true if either is set.
     */
    public void setPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public void setPackage(ServicePackage servicePackage) {
        Package = servicePackage;
    }

    /**
     * Returns a new list, empty when customer is null. For a non-group appointment the result is
     * all or nothing: every non-null treatment if the customer's ID equals customerID, otherwise
     * none. For a group it keeps the treatments whose guest ID equals the customer's ID. For
     * example, guests 5, 7, 5 and customer 5 give the first and third treatments.
     */
    public ArrayList<AppointmentTreatment> getCustomersTreatment(Customer customer) {
        ArrayList<AppointmentTreatment> treatments = new ArrayList<>();
        if (customer != null) {
            if (!isGroupAppointment()) {
                if (customer.getId() == customerID) {
                    for (AppointmentTreatment treatment : getAppointmentTreatments()) {
                        if (treatment != null) {
                            treatments.add(treatment);
                        }
                    }
                }
            } else {
                for (AppointmentTreatment treatment : getAppointmentTreatments()) {
                    if (treatment != null && treatment.getGuestID().longValue() == customer.getId()) {
                        treatments.add(treatment);
                    }
                }
            }
        }
        return treatments;
    }

    /**
     * Does the same filtering as the Customer overload, but by full name, compared
     * case-insensitively. It needs getCustomer() non-null even in the group branch, where it then
     * ignores the customer and matches each treatment's guest name. Treatments without a guest are
     * skipped.
     */
    public ArrayList<AppointmentTreatment> getCustomersTreatment(String fullName) {
        ArrayList<AppointmentTreatment> treatments = new ArrayList<>();
        if (fullName != null && getCustomer() != null) {
            if (!isGroupAppointment()) {
                if (getCustomer().getFullName().toLowerCase().equalsIgnoreCase(fullName.toLowerCase())) {
                    for (AppointmentTreatment treatment : getAppointmentTreatments()) {
                        if (treatment != null) {
                            treatments.add(treatment);
                        }
                    }
                }
            } else {
                for (AppointmentTreatment treatment : getAppointmentTreatments()) {
                    if (treatment != null && treatment.getGuest() != null
                            && treatment.getGuest().getFullName().toLowerCase().equalsIgnoreCase(fullName.toLowerCase())) {
                        treatments.add(treatment);
                    }
                }
            }
        }
        return treatments;
    }

    /**
     * transient link objects, left out of Java serialization; writeToParcel does not write them
     * either.
     */
    private transient AppointmentCustomerLink appointmentCustomerLink;
    private transient AppointmentChildLink appointmentChildLink;
    public CRMChild getChild() {
        return child;
    }

    public void setChild(CRMChild child) {
        this.child = child;
    }

    private CRMChild child;
    private Employee employee;

    /**
     * type is read by isLinked, isStandAlone and getTypeName; getLocalTypeName derives its answer
     * from the treatments instead.
     */
    private Type type;
    private Status status;

    /**
     * Status booleans filled through their setters; getBackgroundColor and getBarColor branch on
     * isOrderClosed, isNoShow, isPastDueAndOrderNotPaid and isGuestCheckedIn.
     */
    private boolean isOrderPaid;
    private boolean isOrderClosed;
    private boolean isOrderPaidOrClosed;
    private boolean isNewCustomer;
    private boolean isNoShow;
    private boolean isCancelled;
    private boolean wasSameDayConfirmed;
    private boolean isCheckedInInService;
    private boolean isPastDueAndOrderNotPaid;
    private boolean hasAddons;
    private boolean hasCart;
    private boolean isGuestCheckedIn;
    private boolean hasPayment;
    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    private boolean validated = true;
    private boolean isServiceComplete;
    private boolean doneAnimating;
    private boolean isDepositTaken;
    private AppointmentTreatment.AppointmentPayment appointmentPayment;
    /**
     * Gson maps the JSON keys ReferredByCustomerID and CampaignID onto these fields, whatever the
     * field names are.
     */
    @SerializedName("ReferredByCustomerID")
    private Long referredByCustomerID;
    @SerializedName("CampaignID")
    private Long campaignID;

    /**
     * Recreates the list if setAppointmentTreatments left it null and ignores a null argument. It
     * stamps the treatment with the current iD before appending. Duplicates are not checked;
     * replaceTreatments is the method that swaps an existing entry.
     */
    public void addAppointmentTreatment(AppointmentTreatment appointmentTreatment) {
        if (appointmentTreatments == null) {
            appointmentTreatments = new ArrayList<AppointmentTreatment>();
        }
        if (appointmentTreatment != null) {
            appointmentTreatment.setAppointmentID(iD);
            appointmentTreatments.add(appointmentTreatment);
        }
    }

    /**
     * Merges by item ID. On a match the incoming quantity is added to the existing one and the
     * result is floored at 0, so a negative quantity acts as a removal. For example, existing 2
     * plus incoming -3 gives -1, stored as 0, and the entry stays in the list. With no match the
     * item is appended only if its quantity is above 0. addOnItem must be non-null; null entries
     * already in the list are skipped.
     */
    public void appendAddOnItem(AddOnItem addOnItem) {
        if (addOnItems == null) {
            addOnItems = new ArrayList<>();
        }
        for (AddOnItem addon : addOnItems) {
            if (addon != null) {
                if (addon.getItemID() == addOnItem.getItemID()) {
                    long qty = addon.getQuantity();
                    qty+=addOnItem.getQuantity();
                    addon.setQuantity(qty);
                    if (addon.getQuantity() < 0) addon.setQuantity(0L);
                    return;
                }
            }
        }
        if (addOnItem.getQuantity()>0) {
            addOnItems.add(addOnItem);
        }
    }

    /**
     * An explicit value from setCanHaveCustomer2 wins, whether true or false. With null, the
     * result is true if any non-null treatment allows a second customer.
     */
    public boolean canHaveCustomer2() {
        if (canHaveCustomer2 != null) return canHaveCustomer2;
        if (getAppointmentTreatments() != null) {
            for (AppointmentTreatment treatment : getAppointmentTreatments()) {
                if (treatment != null) {
                    if (treatment.canHaveCustomer2()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any non-null treatment allows a second staff member; false for a null or
     * empty list.
     */
    public boolean canHaveStaff2() {
        if (getAppointmentTreatments() != null) {
            for (AppointmentTreatment treatment : getAppointmentTreatments()) {
                if (treatment != null) {
                    if (treatment.canHaveStaff2()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matches on item ID only, ignoring quantity; newItem and the list entries must be non-null.
     */
    public boolean doesContainAddon(ArrayList<AddOnItem> list, AddOnItem newItem) {
        if (list != null && list.size()>0) {
            for (AddOnItem item : list) {
                if (newItem.getItemID() == item.getItemID()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<AddOnItem> getAddOnItems() {
        return addOnItems;
    }

    private ArrayList<AddOnItem> addOnItems;

    /**
     * Builds a string of single glyph characters, one per set flag, and returns an empty string
     * when no icon flags were attached. The fixed order of the checks decides the order in which
     * the icons appear.
     */
    public String getAppointmentChars(AppointmentTreatment appointmentTreatment) {
        SpannableStringBuilder stringValue = new SpannableStringBuilder();
        if (appointmentIconFlags == null) return "";

        // waiverCompleted is the one tri-state flag here: null adds nothing, while true and false
        // add different glyphs.
        if (appointmentIconFlags.getWaiverCompleted()!=null) {
            if (appointmentIconFlags.getWaiverCompleted()) {
                stringValue.append('\ue640');
            } else {
                stringValue.append('\ue641');
            }
        }

        // The flags are Boolean objects, so Boolean.TRUE.equals treats null the same as false.
        if (Boolean.TRUE.equals(appointmentIconFlags.getConfirmed()))stringValue.append('\ue61b');
        if (Boolean.TRUE.equals(appointmentIconFlags.getCheckedIn()))stringValue.append('\ue60c');
        if (Boolean.TRUE.equals(appointmentIconFlags.getNoShow()))stringValue.append('\ue613');
        if (Boolean.TRUE.equals(appointmentIconFlags.getPastDue()))stringValue.append('\ue610');
        if (Boolean.TRUE.equals(appointmentIconFlags.getPaid()))stringValue.append('\ue611');
        if (Boolean.TRUE.equals(appointmentIconFlags.getHasPayment()))stringValue.append('\ue622');
        if (Boolean.TRUE.equals(appointmentIconFlags.getIsNewCustomer()))stringValue.append('\ue614');
        if (Boolean.TRUE.equals(appointmentIconFlags.getIsMember()))stringValue.append('\ue615');
        if (Boolean.TRUE.equals(appointmentIconFlags.getSameDayConfirmed()))stringValue.append('\ue60e');
        if (Boolean.TRUE.equals(appointmentIconFlags.getRepeating()))stringValue.append('\ue60f');
        if (Boolean.TRUE.equals(appointmentIconFlags.getNotes()))stringValue.append('\ue617');
        // The couples glyph comes from the treatment argument, not from the flags, so a null
        // treatment simply omits it.
        if (appointmentTreatment!=null && appointmentTreatment.isTreatmentIsForCouples()) stringValue.append('\ue61a');
        if (Boolean.TRUE.equals(appointmentIconFlags.getGroupPayment()))stringValue.append('\ue604');
        if (Boolean.TRUE.equals(appointmentIconFlags.getLinkPackage()))stringValue.append('\ue616');
        if (Boolean.TRUE.equals(appointmentIconFlags.getHasGCPayment()))stringValue.append('\ue618');
        if (Boolean.TRUE.equals(appointmentIconFlags.getHasSeriesPayment()))stringValue.append('\ue620');
        if (Boolean.TRUE.equals(appointmentIconFlags.getHasCart()))stringValue.append('\ue621');
        if (Boolean.TRUE.equals(appointmentIconFlags.getIsOvernight()))stringValue.append('\ue625');

        if (Boolean.TRUE.equals(appointmentIconFlags.getHasSpecial()))stringValue.append('\ue60d');
        if (Boolean.TRUE.equals(appointmentIconFlags.getBookedViaPromote()))stringValue.append('\ue61e');
        if (Boolean.TRUE.equals(appointmentIconFlags.getFromTwitter()))stringValue.append('\ue61d');
        if (Boolean.TRUE.equals(appointmentIconFlags.getFromFacebook()))stringValue.append('\ue61f');
        if (Boolean.TRUE.equals(appointmentIconFlags.getWebBooking()))stringValue.append('\ue61c');
        // The deposit glyph appears only while paid is not true, so a paid appointment never shows
        // both.
        if (Boolean.TRUE.equals(appointmentIconFlags.getDepositTaken()) && !Boolean.TRUE.equals(appointmentIconFlags.getPaid()))stringValue.append('\ue612');

        return stringValue.toString();
    }

    public AppointmentChildLink getAppointmentChildLink() {
        return appointmentChildLink;
    }

    public AppointmentCustomerLink getAppointmentCustomerLink() {
        return appointmentCustomerLink;
    }

    public AppointmentDateLink getAppointmentDateLink() {
        return appointmentDateLink;
    }

    public AppointmentTreatment.AppointmentPayment getAppointmentPayment() {
        return appointmentPayment;
    }

    private AppointmentIconFlags appointmentIconFlags;

    public List<AppointmentTreatment> getAppointmentTreatments() {
        return appointmentTreatments;
    }

    public String getApptNumber() {
        return apptNumber;
    }

    /**
     * Checks run in order: closed order or no-show first, then past due and unpaid, then guest
     * checked in, else 0xffffffff. For example, a no-show that is also past due gets
     * BACKGROUND_PAID, because the first branch wins.
     */
    public int getBackgroundColor() {
        if (isOrderClosed() || isNoShow) {
            return BACKGROUND_PAID;
        } else{
            if (isPastDueAndOrderNotPaid()) return Color.rgb(211,199,150);
            else if (isGuestCheckedIn()) return Color.rgb(229,255,236);
            else return 0xffffffff;
        }
    }

    /**
     * The first match wins: no-show, treatment locked to a technician, closed order, staff
     * requested, the treatment's own gender preference, then the customer's, else
     * NO_STAFF_PREFERENCE. For example, a closed order whose treatment is locked returns
     * LOCKED_TO_STAFF because that check comes earlier. appointmentTreatment must be non-null
     * unless isNoShow is set.
     */
    public int getBarColor(AppointmentTreatment appointmentTreatment){
        if (isNoShow) {
            return BAR_PAID;
        } else if (appointmentTreatment.isLockedToTechnician()) {
            return LOCKED_TO_STAFF;
        } else if (isOrderClosed()) {
            return BAR_PAID;
        } else if (appointmentTreatment.isEmployeeWasRequested()) {
            return STAFF_WAS_REQUESTED;
        } else if (appointmentTreatment.getGenderPreference() == Gender.MALE) {
            return MALE_STAFF_PREFERENCE;
        } else if (appointmentTreatment.getGenderPreference() == Gender.FEMALE) {
            return FEMALE_STAFF_PREFERENCE;
        } else if (getCustomerGenderPreference() == Gender.MALE) {
            return MALE_STAFF_PREFERENCE;
        } else if (getCustomerGenderPreference() == Gender.FEMALE) {
            return FEMALE_STAFF_PREFERENCE;
        } else {
            return NO_STAFF_PREFERENCE;
        }
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public Long getCampaignID() {
        return campaignID;
    }

    /**
     * Writes customerID into the customer before returning it, so the returned object's ID follows
     * this appointment even if setCustomerID changed it after setCustomer.
     */
    public Customer getCustomer() {
        if (customer != null) customer.setCustomerID(customerID);
        return customer;
    }

    /**
     * Syncs customer2ID into customer2 only when both are present; with a null customer2ID the
     * customer keeps its own ID.
     */
    public Customer getCustomer2() {
        if (customer2 != null && customer2ID != null) customer2.setCustomerID(customer2ID);
        return customer2;
    }

    /**
     * -1 stands for no second customer ID.
     */
    public long getCustomer2ID() {
        return customer2ID == null ? -1 : customer2ID;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    /**
     * Maps the stored ID: 1 gives MALE, 2 gives FEMALE, and anything else, including the default
     * 0, gives NO_PREFERENCE.
     */
    public Gender getCustomerGenderPreference() {
        if (customerPreferredTechnicianGenderID==1) return Gender.MALE;
        else if (customerPreferredTechnicianGenderID==2) return Gender.FEMALE;
        else return Gender.NO_PREFERENCE;
    }

    public long getCustomerID() {
        return customerID;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    /**
     * Null means no override, so canHaveCustomer2() derives the answer from the treatments.
     */
    private Boolean canHaveCustomer2;
    /**
     * Returns full names with the primary payer first and the rest sorted. For a group, each guest
     * name is added once, so two guests with the same name collapse into one, and the payer comes
     * from the guest's primary-payer flag. For example, guests Zoe, Amy, Bob with Bob paying sort
     * to Amy, Bob, Zoe, and Bob then moves to the front.
     */
    public ArrayList<String> getCustomersList() {
        ArrayList<String> customers = new ArrayList<>();
        String primaryPayer = "";
        if (isGroupAppointment()) {
            for (AppointmentTreatment appointmentTreatment : appointmentTreatments) {
                if (appointmentTreatment != null && appointmentTreatment.getGuest() != null) {
                    if (!customers.contains(appointmentTreatment.getGuest().getFullName())) {
                        if (appointmentTreatment.getGuest().isPrimaryPayer()) {
                            primaryPayer = appointmentTreatment.getGuest().getFullName();
                        }
                        customers.add(appointmentTreatment.getGuest().getFullName());
                    }
                }
            }
        } else {
            if (getCustomer() != null) {
                primaryPayer = getCustomer().getFullName();
                customers.add(getCustomer().getFullName());
            }
        }

        // The list is sorted first, then the payer is removed and reinserted at index 0. Index 0
        // always holds primaryPayer, which stays empty when no payer or customer was found.
        Collections.sort(customers);
        customers.remove(primaryPayer);
        customers.add(0, primaryPayer);

        return customers;
    }

    public DateTime getDateBooked() {
        return dateBooked;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    /**
     * A null name comes back as an empty string; getEmployeeLastName does the same.
     */
    public String getEmployeeFirstName() {
        return employeeFirstName == null? "" : employeeFirstName;
    }

    /**
     * -1 when no employee is set.
     */
    public long getEmployeeID() {
        return employee == null ? -1 : employee.getID();
    }

    public String getEmployeeLastName() {
        return employeeLastName == null ? "" : employeeLastName;
    }

    @Override
    public DateTime getEndTime() {
        return endDateTime;
    }

    public Currency getFinalTotal() {
        return finalTotal;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return iD;
    }

    /**
     * With more than one treatment, returns Group if any treatment carries an appointment ID other
     * than -1 and other than getId(), else Linked. Zero or one treatment gives Standalone. For
     * example, appointment 10 with treatments stamped 10 and 11 is Group, while 10 and -1 is
     * Linked.
     */
    public String getLocalTypeName() {

        if (getAppointmentTreatments() != null && getAppointmentTreatments().size() > 1) {
            for (AppointmentTreatment appointmentTreatment : getAppointmentTreatments()) {
                if (appointmentTreatment.getAppointmentID() != -1
                        && appointmentTreatment.getAppointmentID() != getId()) {
                    return "Group";
                }
            }
            return "Linked";
        }
        return "Standalone";
    }

    public String getLocationId() {
        return locationId;
    }

    public String getNotes() {
        return notes;
    }

    public long getOrderID() {
        return orderID;
    }

    public ServicePackage getPackage() {
        return Package;
    }

    public Long getPackageID() {
        return packageID;
    }

    /**
     * Empty string when no ServicePackage is attached, even if the isPackage flag is set.
     */
    public String getPackageName() {
        return Package == null ? "" : Package.getName();
    }

    public int getPrimaryAppointmentTreatmentID() {
        return primaryAppointmentTreatmentID;
    }

    /**
     * Finds the treatment whose ID equals primaryAppointmentTreatmentID. With no match it returns
     * a new blank AppointmentTreatment rather than null, so isEmployeeWasRequested and
     * lockedToStaff read that blank object's defaults.
     */
    public AppointmentTreatment getPrimaryTreatmentDto() {
        for (AppointmentTreatment appointmentTreatment : appointmentTreatments) {
            if (appointmentTreatment.getID() == getPrimaryAppointmentTreatmentID()) {
                return appointmentTreatment;
            }
        }
        return new AppointmentTreatment();
    }

    public Room getRoom() {
        return room;
    }

    public long getRoomID() {
        return room.getID();
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSourceName() {
        return source.getName();
    }

    @Override
    public DateTime getStartTime() {
        return startDateTime;
    }

    /**
     * With no status set, a new Status is built on each call and not stored.
     */
    public Status getStatus() {
        if (status != null) {
            return status;
        } else {
            return new Status(0);
        }
    }

    public int getStatusID() {
        if (status != null) {
            return status.getID();
        } else {
            return new Status(0).getID();
        }
    }

    public String getStatusName() {
        if (status != null) {
            return status.getName();
        } else {
            return new Status(0).getName();
        }
    }

    /**
     * Counts entries with a positive quantity, not the sum of quantities: quantities 2, 0 and 1
     * give 2. Entries floored to 0 by appendAddOnItem are not counted.
     */
    public int getTotalAddons() {

        if (getAddOnItems() == null) return 0;

        int count = 0;
        for(AddOnItem addOnItem: getAddOnItems()) {
            if (addOnItem.getQuantity()>0) count++;
        }
        return count;
    }

    public Type getType() {
        return type;
    }

    public String getTypeName() {
        return type.getName();
    }

    /**
     * Diffs this appointment's add-ons (the old state) against the argument's (the new state). If
     * the argument is null or has no add-ons, this appointment's own list comes back. If this one
     * has none, the argument's list comes back as is. Otherwise the result holds a new AddOnItem
     * for each shared item ID whose quantity differs, plus each argument item whose ID is absent
     * here.
     */
    public ArrayList<AddOnItem> getUpdatesAddon(Appointment appointment) {

        if (appointment != null) {
            if (appointment.getAddOnItems() != null && appointment.getAddOnItems().size() != 0) {
                if (getAddOnItems() != null && getAddOnItems().size() > 0) {
                    ArrayList<AddOnItem> changes = new ArrayList<>();
                    for (AddOnItem item : getAddOnItems()) {
                        for (AddOnItem updateitem : appointment.getAddOnItems()) {
                            if (item.getItemID() == updateitem.getItemID()) {
                                // For example, old A=2, B=1 against new A=3, C=1 gives A at 3 and
                                // C. The new quantity is recorded, not the difference of 1, and B,
                                // missing from the new list, is not reported.
                                double diff = updateitem.getQuantity() - item.getQuantity();
                                if (diff != 0) {
                                    changes.add(new AddOnItem(item, updateitem.getQuantity())); /* Quantity change. */
                                }
                                break;
                            }
                        }
                    }
                    for (AddOnItem updateitem : appointment.getAddOnItems()) {
                        if (!doesContainAddon(getAddOnItems(), updateitem)) {
                            changes.add(updateitem); /* New Addon. */
                        }
                    }
                    return changes;
                }
                // This return and the final one hand back the stored lists themselves, so a caller
                // that edits the result edits that appointment's add-ons.
                return appointment.getAddOnItems();
            }
        }
        return getAddOnItems();
    }

    public boolean hasAddOns() {
        return hasAddons;
    }

    public boolean hasCart() {
        return hasCart;
    }

    public boolean hasCustomer() {
        return customer != null;
    }

    public boolean hasCustomer2() {
        return customer2 != null;
    }

    public boolean hasNotes() {
        return notes != null;
    }

    public boolean hasPayment() {
        return hasPayment;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isCheckedInInService() {
        return isCheckedInInService;
    }

    /**
     * True only when the status ID equals CONFIRMED; markAsConfirmed and wasSameDayConfirmed are
     * not consulted.
     */
    public boolean isConfirmed() {
        return getStatusID() == CONFIRMED;
    }

    public boolean isDepositTaken() {
        return isDepositTaken;

    }

    /**
     * Reads from the primary treatment, or from a blank one when no treatment matches.
     */
    public boolean isEmployeeWasRequested() {
        return getPrimaryTreatmentDto().isEmployeeWasRequested();
    }

    public boolean isGroupAppointment() {
        return belongsToGroup;
    }

    public boolean isGuestCheckedIn() {
        return isGuestCheckedIn;
    }

    public boolean isHasCart() {
        return hasCart;
    }

    /**
     * Compares calendar days using the location's current time: only a start on a later day
     * counts, so a later hour today gives false. A null start also gives false.
     */
    public boolean isInFuture() {
        DateTime current = LocationTime.getCurrentLocationTime();
        if (getStartTime() != null) {
            DateTime apptStart = getStartTime();
            return apptStart.withTimeAtStartOfDay().isAfter(current.withTimeAtStartOfDay());
        }
        return false;
    }

    /**
     * Compares exact instants rather than days: true once the current location time passes the
     * end. The end time must be non-null.
     */
    public boolean isInPast() {
        DateTime current = LocationTime.getCurrentLocationTime();
        DateTime apptEnd = getEndTime();
        return current.getMillis() > apptEnd.getMillis();
    }

    /**
     * A null type is replaced by a default Type before the check, so this call stores a Type as a
     * side effect. The default Type's iD is 0, which is neither linked nor standalone.
     */
    public boolean isLinked() {
        if (type != null) {
            return type.isLinked();
        } else {
            type = new Type();
            return type.isLinked();
        }
    }

    public boolean isMarkAsConfirmed() {
        return markAsConfirmed;
    }

    public boolean isNewCustomer() {
        return isNewCustomer;
    }

    public boolean isOrderClosed() {
        return isOrderClosed;
    }

    public boolean isOrderPaid() {
        return isOrderPaid;
    }

    public boolean isOrderPaidOrClosed() {
        return isOrderPaidOrClosed;
    }

    public boolean isPackage() {
        return isPackage || Package != null;
    }

    public boolean isPastDueAndOrderNotPaid() {
        return isPastDueAndOrderNotPaid;
    }

    public boolean isServiceComplete() {
        return isServiceComplete;
    }

    /**
     * Unlike isLinked, this needs type to be non-null already.
     */
    public boolean isStandAlone() {
        return type.isStandAlone();
    }

    /**
     * Uses the same start-of-day comparison as isInFuture but tests for equality, with false for a
     * null start.
     */
    public boolean isToday() {
        DateTime current = LocationTime.getCurrentLocationTime();
        if (getStartTime() != null) {
            DateTime apptStart = getStartTime();
            return apptStart.withTimeAtStartOfDay().isEqual(current.withTimeAtStartOfDay());
        }
        return false;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean lockedToStaff() {
        return getPrimaryTreatmentDto().isLockedToTechnician();
    }

    /** Moves this appointment's own treatments to the given day (if any) and recomputes its start and end. **/
    public void refreshTime(DateTime dateTime) {
        if (getAppointmentTreatments() != null && getAppointmentTreatments().size() > 0) {
            DateTime start = null, end = null;
            for(AppointmentTreatment apptTx : getAppointmentTreatments()) {
                // Only treatments stamped with this appointment's ID are moved and measured.
                if (apptTx != null && apptTx.getAppointmentID() == getId()) {
                    if (dateTime != null) {
                        if (apptTx.getStartDateTime() != null) {
                            // withMillisOfDay keeps each time of day and takes the date from
                            // dateTime: a treatment at 10:00 Monday moved to a Wednesday becomes
                            // 10:00 Wednesday.
                            apptTx.setStartDateTime(dateTime.withMillisOfDay(apptTx.getStartTime().getMillisOfDay()));
                        }
                        if (apptTx.getEndDateTime() != null) {
                            apptTx.setEndDateTime(dateTime.withMillisOfDay(apptTx.getEndDateTime().getMillisOfDay()));
                        }
                        if (apptTx.getFinishStartDateTime() != null) {
                            apptTx.setFinishStartDateTime(dateTime.withMillisOfDay(apptTx.getFinishStartDateTime().getMillisOfDay()));
                        }
                    }
                    // The earliest start and latest end win: treatments 10:00 to 11:00 and 10:30
                    // to 12:00 make the appointment run 10:00 to 12:00. With dateTime null,
                    // nothing moves and only the span is recomputed.
                    if (apptTx.getStartDateTime() != null) {
                        if (start == null || start.isAfter(apptTx.getStartDateTime())) {
                            start = apptTx.getStartDateTime();
                        }
                    }
                    if (apptTx.getEndDateTime() != null) {
                        if (end == null || end.isBefore(apptTx.getEndDateTime())) {
                            end = apptTx.getEndDateTime();
                        }
                    }
                }
            }
            // If no treatment qualifies, the previous start and end stay in place.
            if (start != null) {
                startDateTime = start;
            }
            if (end != null) {
                endDateTime = end;
            }
        }
    }

    /**
     * Removes entries whose ID equals the argument's and is 0 or more, then appends the argument,
     * so the replacement moves to the end of the list. A negative ID never matches, so such
     * treatments are appended every time. Removal runs in a second pass because removing inside
     * the for-each would throw ConcurrentModificationException. Unlike addAppointmentTreatment, it
     * does not stamp the appointment ID.
     */
    public void replaceTreatments(AppointmentTreatment appointmentTreatment) {
        if (appointmentTreatments == null) {
            appointmentTreatments = new ArrayList<AppointmentTreatment>();
            appointmentTreatments.add(appointmentTreatment);
        } else {
            ArrayList<AppointmentTreatment> removeTreatments = new ArrayList<>();
            for (AppointmentTreatment treatments : appointmentTreatments) {
                if (treatments.getID() == appointmentTreatment.getID() && treatments.getID() >= 0) {
                    removeTreatments.add(treatments);
                }
            }
            for (AppointmentTreatment removeItem : removeTreatments) {
                appointmentTreatments.remove(removeItem);
            }
            appointmentTreatments.add(appointmentTreatment);
        }
    }

    public void setAddOnItems(ArrayList<AddOnItem> addOnItems) {
        this.addOnItems = addOnItems;
    }

    public void setAppointmentChildLink(AppointmentChildLink appointmentChildLink) {
        this.appointmentChildLink = appointmentChildLink;
    }

    public void setAppointmentCustomerLink(AppointmentCustomerLink appointmentCustomerLink) {
        this.appointmentCustomerLink = appointmentCustomerLink;
    }

    public void setAppointmentDate(DateTime appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentDateLink(AppointmentDateLink appointmentDateLink) {
        this.appointmentDateLink = appointmentDateLink;
    }

    public void setAppointmentIconFlags(AppointmentIconFlags appointmentIconFlags) {
        this.appointmentIconFlags = appointmentIconFlags;
    }

    public void setAppointmentPayment(AppointmentTreatment.AppointmentPayment appointmentPayment) {
        this.appointmentPayment = appointmentPayment;
    }

    public void setAppointmentTreatments(ArrayList<AppointmentTreatment> appointmentTreatments) {
        this.appointmentTreatments = appointmentTreatments;
    }

    public void setApptNumber(String apptNumber) {
        this.apptNumber = apptNumber;
    }

    public void setBelongsToGroup(boolean belongsToGroup) {
        this.belongsToGroup = belongsToGroup;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public void setCampaignID(Long campaignID) {
        this.campaignID = campaignID;
    }

    public void setCanHaveCustomer2(Boolean canHaveCustomer2) {
        this.canHaveCustomer2 = canHaveCustomer2;
    }

    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public void setCheckedInInService(boolean isCheckedInInService) {
        this.isCheckedInInService = isCheckedInInService;
    }

    /**
     * Keeps customerID in step with the object; passing null clears the object but leaves the old
     * customerID. setCustomer2 follows the same rule for customer2ID.
     */
    public void setCustomer(Customer customer) {
        if (customer != null) this.customerID = customer.getId();
        this.customer = customer;
    }

    public void setCustomer2(Customer customer2) {
        if (customer2 != null) this.customer2ID = customer2.getId();
        this.customer2 = customer2;
    }

    public void setCustomer2ID(Long customer2ID) {
        this.customer2ID = customer2ID;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public void setCustomerPreferredTechnicianGenderID(long customerPreferredTechnicianGenderID) {
        this.customerPreferredTechnicianGenderID = customerPreferredTechnicianGenderID;
    }

    public void setDateBooked(DateTime dateBooked) {
        this.dateBooked = dateBooked;
    }

    public void setDateCreated(DateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDepositTaken(boolean isDepositTaken) {
        this.isDepositTaken = isDepositTaken;
    }

    public void setDoneAnimating(boolean doneAnimating) {
        this.doneAnimating = doneAnimating;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public void setEmployeeFirstName(String employeeFirstName) {
        this.employeeFirstName = employeeFirstName;
    }

    public void setEmployeeLastName(String employeeLastName) {
        this.employeeLastName = employeeLastName;
    }

    /**
     * setEndDateTime and setEndTime write the same field, as do setStartDateTime and setStartTime.
     */
    public void setEndDateTime(DateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    @Override
    public void setEndTime(DateTime endTime) {
        this.endDateTime = endTime;
    }

    public void setFinalTotal(Currency finalTotal) {
        this.finalTotal = finalTotal;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGuestCheckedIn(boolean isGuestCheckedIn) {
        this.isGuestCheckedIn = isGuestCheckedIn;
    }

    /**
     * Both spellings set the same hasAddons field.
     */
    public void setHasAddOns(boolean hasAddons) {
        this.hasAddons = hasAddons;
    }

    public void setHasAddons(boolean hasAddons) {
        this.hasAddons = hasAddons;
    }

    public void setHasCart(boolean hasCart) {
        this.hasCart = hasCart;
    }

    public void setHasPayment(boolean hasPayment) {
        this.hasPayment = hasPayment;
    }

    public void setID(long iD) {
        this.iD = iD;
    }

    public void setIsPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setMarkAsConfirmed(boolean markAsConfirmed) {
        this.markAsConfirmed = markAsConfirmed;
    }

    public void setNewCustomer(boolean isNewCustomer) {
        this.isNewCustomer = isNewCustomer;
    }

    public void setNoShow(boolean isNoShow) {
        this.isNoShow = isNoShow;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderClosed(boolean isOrderClosed) {
        this.isOrderClosed = isOrderClosed;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    /**
     * The Long is unboxed into the primitive orderID, so it must be non-null.
     */
    public void setOrderId(Long orderId) {
        this.orderID = orderId;
    }

    public void setOrderPaid(boolean isOrderPaid) {
        this.isOrderPaid = isOrderPaid;
    }

    public void setOrderPaidOrClosed(boolean isOrderPaidOrClosed) {
        this.isOrderPaidOrClosed = isOrderPaidOrClosed;
    }

    public void setPackageID(Long packageID) {
        this.packageID = packageID;
    }

    public void setPastDueAndOrderNotPaid(boolean isPastDueAndOrderNotPaid) {
        this.isPastDueAndOrderNotPaid = isPastDueAndOrderNotPaid;
    }

    public void setPrimaryAppointmentTreatmentID(int primaryAppointmentTreatmentID) {
        this.primaryAppointmentTreatmentID = primaryAppointmentTreatmentID;
    }

    public void setReferredByCustomerID(Long referredByCustomerID) {
        this.referredByCustomerID = referredByCustomerID;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setServiceComplete(boolean isServiceComplete) {
        this.isServiceComplete = isServiceComplete;
    }

    public void setSource(BookerBlob source) {
        this.source = source;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public void setStartTime(DateTime startTime) {
        this.startDateTime = startTime;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTreatmentName(String treatmentName) {
        this.treatmentName = treatmentName;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public void setWasSameDayConfirmed(boolean wasSameDayConfirmed) {
        this.wasSameDayConfirmed = wasSameDayConfirmed;
    }

    public boolean wasSameDayConfirmed() {
        return wasSameDayConfirmed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a fixed subset of fields in the order the Parcel constructor reads them; fields
        // not written here do not travel through a Parcel.
        dest.writeLong(iD);
        dest.writeString(treatmentName);
        dest.writeString(locationId);
        dest.writeString(apptNumber);
        // Each treatment writes itself through its own Parcelable code, and readTypedList rebuilds
        // them with AppointmentTreatment.CREATOR.
        dest.writeTypedList(appointmentTreatments);
        // writeParcelable records the class name, or a null marker, so readParcelable can rebuild
        // the customer or return null.
        dest.writeParcelable(customer, flags);
        dest.writeByte((byte) (isPackage ? 1 : 0));
        dest.writeByte((byte) (markAsConfirmed ? 1 : 0));
        dest.writeInt(primaryAppointmentTreatmentID);
        dest.writeString(roomName);
        dest.writeString(employeeFirstName);
        dest.writeString(employeeLastName);
        dest.writeString(notes);
        dest.writeSerializable(employee);
        dest.writeSerializable(room);
    }

    /**
     * super.clone gives a shallow copy. Both lists are then rebuilt from element clones, so
     * changes to the clone's add-ons or treatments leave the original alone. Other references,
     * such as customer, employee, room, status and icon flags, stay shared. A null list in the
     * original becomes an empty list in the clone.
     */
    @Override
    public Appointment clone() {

        try {
            Appointment cloned = (Appointment) super.clone();

            cloned.addOnItems = new ArrayList<>();
            if (this.addOnItems != null) {
                for (AddOnItem item : this.addOnItems) {
                    cloned.addOnItems.add(item.clone());
                }
            }
            cloned.appointmentTreatments = new ArrayList<>();
            if (this.appointmentTreatments != null) {
                for (AppointmentTreatment item : this.appointmentTreatments) {
                    cloned.appointmentTreatments.add(item.clone());
                }
            }
            return cloned;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses Boolean wrappers so each flag can be absent (null) as well as true or false;
     * getAppointmentChars reads the flags it displays in its own fixed order.
     */
    public static class AppointmentIconFlags implements Serializable {
        private Boolean waiverCompleted,confirmed,checkedIn,noShow,pastDue,paid,hasPayment,
                isNewCustomer,isMember,sameDayConfirmed,repeating,notes,groupPayment,linkPackage,
                hasGCPayment,hasSeriesPayment,hasCart,hasSpecial,bookedViaPromote,
                fromTwitter,fromFacebook,webBooking,depositTaken, onClipboard, isOvernight,
                isHeldNotBooked, fromItineraryBuilder, couplesTreatment, groupPaymentCustomerPaysSeparately;

        public Boolean getBookedViaPromote() {
            return bookedViaPromote;
        }

        public Boolean getCheckedIn() {
            return checkedIn;
        }

        public Boolean getConfirmed() {
            return confirmed;
        }

        public Boolean getCouplesTreatment() {
            return couplesTreatment;
        }

        public Boolean getDepositTaken() {
            return depositTaken;
        }

        public Boolean getFromFacebook() {
            return fromFacebook;
        }

        public Boolean getFromItineraryBuilder() {
            return fromItineraryBuilder;
        }

        public Boolean getFromTwitter() {
            return fromTwitter;
        }

        public Boolean getGroupPayment() {
            return groupPayment;
        }

        public Boolean getGroupPaymentCustomerPaysSeparately() {
            return groupPaymentCustomerPaysSeparately;
        }

        public Boolean getHasCart() {
            return hasCart;
        }

        public Boolean getHasGCPayment() {
            return hasGCPayment;
        }

        public Boolean getHasPayment() {
            return hasPayment;
        }

        public Boolean getHasSeriesPayment() {
            return hasSeriesPayment;
        }

        public Boolean getHasSpecial() {
            return hasSpecial;
        }

        public Boolean getIsHeldNotBooked() {
            return isHeldNotBooked;
        }

        public Boolean getIsMember() {
            return isMember;
        }

        public Boolean getIsNewCustomer() {
            return isNewCustomer;
        }

        public Boolean getIsOvernight() {
            return isOvernight;
        }

        public Boolean getLinkPackage() {
            return linkPackage;
        }

        public Boolean getNoShow() {
            return noShow;
        }

        public Boolean getNotes() {
            return notes;
        }

        public Boolean getOnClipboard() {
            return onClipboard;
        }

        public Boolean getPaid() {
            return paid;
        }

        public Boolean getPastDue() {
            return pastDue;
        }

        public Boolean getRepeating() {
            return repeating;
        }

        public Boolean getSameDayConfirmed() {
            return sameDayConfirmed;
        }

        public Boolean getWaiverCompleted() {
            return waiverCompleted;
        }

        public Boolean getWebBooking() {
            return webBooking;
        }

        public void setBookedViaPromote(Boolean bookedViaPromote) {
            this.bookedViaPromote = bookedViaPromote;
        }

        public void setCheckedIn(Boolean checkedIn) {
            this.checkedIn = checkedIn;
        }

        public void setConfirmed(Boolean confirmed) {
            this.confirmed = confirmed;
        }

        public void setCouplesTreatment(Boolean couplesTreatment) {
            this.couplesTreatment = couplesTreatment;
        }

        public void setDepositTaken(Boolean depositTaken) {
            this.depositTaken = depositTaken;
        }

        public void setFromFacebook(Boolean fromFacebook) {
            this.fromFacebook = fromFacebook;
        }

        public void setFromItineraryBuilder(Boolean fromItineraryBuilder) {
            this.fromItineraryBuilder = fromItineraryBuilder;
        }

        public void setFromTwitter(Boolean fromTwitter) {
            this.fromTwitter = fromTwitter;
        }

        public void setGroupPayment(Boolean groupPayment) {
            this.groupPayment = groupPayment;
        }

        public void setGroupPaymentCustomerPaysSeparately(Boolean groupPaymentCustomerPaysSeparately) {
            this.groupPaymentCustomerPaysSeparately = groupPaymentCustomerPaysSeparately;
        }

        public void setHasCart(Boolean hasCart) {
            this.hasCart = hasCart;
        }

        public void setHasGCPayment(Boolean hasGCPayment) {
            this.hasGCPayment = hasGCPayment;
        }

        public void setHasPayment(Boolean hasPayment) {
            this.hasPayment = hasPayment;
        }

        public void setHasSeriesPayment(Boolean hasSeriesPayment) {
            this.hasSeriesPayment = hasSeriesPayment;
        }

        public void setHasSpecial(Boolean hasSpecial) {
            this.hasSpecial = hasSpecial;
        }

        public void setHeldNotBooked(Boolean heldNotBooked) {
            isHeldNotBooked = heldNotBooked;
        }

        public void setLinkPackage(Boolean linkPackage) {
            this.linkPackage = linkPackage;
        }

        public void setMember(Boolean member) {
            isMember = member;
        }

        public void setNewCustomer(Boolean newCustomer) {
            isNewCustomer = newCustomer;
        }

        public void setNoShow(Boolean noShow) {
            this.noShow = noShow;
        }

        public void setNotes(Boolean notes) {
            this.notes = notes;
        }

        public void setOnClipboard(Boolean onClipboard) {
            this.onClipboard = onClipboard;
        }

        public void setOvernight(Boolean overnight) {
            isOvernight = overnight;
        }

        public void setPaid(Boolean paid) {
            this.paid = paid;
        }

        public void setPastDue(Boolean pastDue) {
            this.pastDue = pastDue;
        }

        public void setRepeating(Boolean repeating) {
            this.repeating = repeating;
        }

        public void setSameDayConfirmed(Boolean sameDayConfirmed) {
            this.sameDayConfirmed = sameDayConfirmed;
        }

        public void setWaiverCompleted(Boolean waiverCompleted) {
            this.waiverCompleted = waiverCompleted;
        }

        public void setWebBooking(Boolean webBooking) {
            this.webBooking = webBooking;
        }
    }

    /**
     * Classifies by iD: 1 is standalone and 2 is linked, the values of STANDALONE and LINKED. The
     * no-arg constructor leaves iD 0 and name null, which matches neither.
     */
    public static class Type implements Serializable {
        private static final int LINKED = 2;
        private static final int STANDALONE = 1;

        public int getID() {
            return iD;
        }

        public String getName() {
            return name;
        }

        /**
         * Compares against the literal 2, the same value as LINKED; isStandAlone likewise uses 1,
         * the value of STANDALONE.
         */
        public boolean isLinked() {
            return iD == 2;
        }

        public boolean isStandAlone() {
            return iD == 1;
        }


        private int iD;
        private String name;

        public Type () {

        }

        public Type (int id, String name) {
            this.iD = id;
            this.name = name;
        }
    }

    /**
     * Holds a status ID and display name. The field initializers give 1 and NEW, the same ID as
     * Appointment.NEW, unless the two-argument constructor sets both.
     */
    public static class Status implements Serializable {

        public int getID() {
            return iD;
        }

        public String getName() {
            return name;
        }

        private int iD = 1;
        private String name = "NEW";

        public Status(int id) {
            this();
        }

        private Status() {
        }

        public Status(int id, String name) {
            this.iD = id;
            this.name = name;
        }
    }

    /**
     * Produced by getCustomerGenderPreference and compared with each treatment's preference in
     * getBarColor.
     */
    public enum Gender  {
        MALE,
        FEMALE,
        NO_PREFERENCE;
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static field by name to
     * rebuild Appointments from a Parcel.
     */
    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    private long customerPreferredTechnicianGenderID;
    private Currency finalTotal;
    /**
     * Set by the ServicePackage overload of setPackage; its presence alone makes isPackage() true.
     */
    private ServicePackage Package;


    /**
     * A lighter Event subclass with its own start and end fields and ID fields. A Parcel carries
     * only the IDs and the two times, so the other fields are left at their defaults after
     * unparceling.
     */
    public static class AppointmentDto extends Event implements Parcelable  {

        public AppointmentDto() {
            super();
        }

        @Override
        public DateTime getEndTime() {
            return endDateTime;
        }

        @Override
        public DateTime getStartTime() {
            return startDateTime;
        }

        @Override
        public void setEndTime(DateTime endTime) {
            endDateTime = endTime;
        }

        @Override
        public void setStartTime(DateTime startTime) {
            startDateTime = startTime;
        }

        private long treatmentID;
        private long employeeID;
        private long appointmentTreatmentID;
        private long ID;
        private long roomID;

        public long getTreatmentID() {
            return treatmentID;
        }

        public void setTreatmentID(long treatmentID) {
            this.treatmentID = treatmentID;
        }

        public long getAppointmentID() {
            return appointmentID;
        }

        public boolean isEmployeeWasRequested() {
            return employeeWasRequested;
        }

        public boolean isLockedToTechnician() {
            return lockedToTechnician;
        }

        public long getEmployeeId() {
            return employeeID;
        }

        public long getRoomId() {
            return roomID;
        }

        public Appointment getAppointment() {
            return appointment;
        }

        public void setAppointment(Appointment appointment) {
            this.appointment = appointment;
        }

        private int gapProcessingDuration;
        private Appointment appointment;
        private long appointmentID;

        public long getRoomID() {
            return roomID;
        }

        public String getRoomName() {
            return roomName;
        }

        private boolean isDurationOverridden;
        private boolean employeeWasRequested;
        private boolean lockedToTechnician;

        private DateTime startDateTime;
        private DateTime endDateTime;
        private int gapStartDuration;
        private int gapFinishDuration;
        private int recoveryTime;
        private String roomName;

        public String getTreatmentName() {
            return treatmentName;
        }

        private String treatmentName;

        public long getID() { return ID; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(treatmentID);
            dest.writeLong(employeeID);
            dest.writeLong(appointmentTreatmentID);
            dest.writeLong(ID);
            dest.writeLong(roomID);
            dest.writeLong(endDateTime.getMillis());
            dest.writeLong(startDateTime.getMillis());
        }

        public AppointmentDto(Parcel in) {
            treatmentID = in.readLong();
            employeeID = in.readLong();
            appointmentTreatmentID = in.readLong();
            ID = in.readLong();
            roomID = in.readLong();
            // new DateTime(long) rebuilds each instant in the default time zone, so the instant
            // survives but not the original zone.
            endDateTime =  new DateTime(in.readLong());
            startDateTime =  new DateTime(in.readLong());
        }

        /**
         * Lets Android rebuild AppointmentDto objects through the Parcel constructor, as the
         * Parcelable contract requires.
         */
        public static final Parcelable.Creator<AppointmentDto> CREATOR = new Parcelable.Creator<AppointmentDto>() {
            public AppointmentDto createFromParcel(Parcel in) {
                return new AppointmentDto(in);
            }

            public AppointmentDto[] newArray(int size) {
                return new AppointmentDto[size];
            }
        };

    }
}
