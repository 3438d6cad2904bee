/*
 * Holds one bookable treatment, filled by Gson from the JSON keys in the annotations, and derives
 * per-employee timing from it. The static helpers read and write the current treatment lists on
 * the DataBlock from FragmentNavigator, and do nothing or return null when no block is available.
 * getEmployeeTreatment merges one employee's own EmployeeTreatment overrides with the treatment's
 * default durations and price into a fresh object. Employee and room lists are resolved from the
 * stored ID arrays through Employee and Room lookups.
 */
package com.elterix.android.bookerobject;

import com.google.gson.annotations.SerializedName;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Treatment implements Serializable {
    /**
     * Wrapper Boolean and Integer fields stay null when the JSON omits their key; some getters
     * below map null to a default and others unbox directly.
     */
    @SerializedName("AllowCustomersToBookOnline")
    private Boolean allowCustomersToBookOnline = null;
    @SerializedName("BrandTreatmentID")
    private Long brandTreatmentID;
    @SerializedName("Category")
    private Category category;
    @SerializedName("ColorCode")
    private String colorCode = null;
    @SerializedName("CustomerTypeID")
    private int customerTypeID;
    @SerializedName("DoesNotRequireStaff")
    private Boolean doesNotRequireStaff;
    @SerializedName("EmployeeIDs")
    private Long[] employeeIDs;
    @SerializedName("EmployeeRecoveryDuration")
    private Integer employeeRecoveryDuration;
    @SerializedName("EmployeeTreatments")
    private List<EmployeeTreatment> employeeTreatments;
    @SerializedName("FinishTimeAppliedToEmployee")
    private Boolean finishTimeAppliedToEmployee;
    @SerializedName("FinishTimeAppliedToRoom")
    private Boolean finishTimeAppliedToRoom;
    @SerializedName("FinishTimeDuration")
    private int finishTimeDuration;
    @SerializedName("ImageURL")
    private String imageURL;
    @SerializedName("ID")
    private Long iD = null;
    @SerializedName("IsActive")
    private Boolean isActive = null;
    @SerializedName("IsFlexiblePrice")
    private Boolean isFlexiblePrice;
    @SerializedName("IsForCouples")
    private Boolean isForCouples = null;
    @SerializedName("MinTreatmentDuration")
    private Integer minTreatmentDuration;
    @SerializedName("Name")
    private String name = null;
    @SerializedName("Price")
    private Currency price;
    @SerializedName("ProcessingTimeAppliedToEmployee")
    private Boolean processingTimeAppliedToEmployee;
    @SerializedName("ProcessingTimeAppliedToRoom")
    private Boolean processingTimeAppliedToRoom;
    @SerializedName("ProcessingTimeDuration")
    private int processingTimeDuration;
    @SerializedName("RequiresProcessingTime")
    private Boolean requiresProcessingTime;
    @SerializedName("RequiresTwoTechnicians")
    private Boolean requiresTwoTechnicians;
    @SerializedName("RoomIDs")
    private long[] roomIDs;
    @SerializedName("RoomRecoveryDuration")
    private Integer roomRecoveryDuration;
    @SerializedName("SubCategory")
    private Category subCategory;
    @SerializedName("TotalDuration")
    private int totalDuration;
    /**
     * A null treatmentDuration is read as 0 by getTreatmentDuration.
     */
    @SerializedName("TreatmentDuration")
    private Integer treatmentDuration = null;

    /**
     * An ID and name pair used for both category and subCategory.
     */
    public static class Category implements Serializable {
        @SerializedName("ID")
        private int iD = 0;
        @SerializedName("Name")
        private String name;

        public Category(int ID, String name) {
            this.name = name;
            this.iD = ID;
        }

        public String getName() {
            return this.name;
        }

        public int getId() {
            return this.iD;
        }
    }

    /**
     * The boxed overloads accept null; the primitive overloads below always store a value.
     */
    public void setAllowCustomersToBookOnline(Boolean value) {
        this.allowCustomersToBookOnline = value;
    }

    public void setIsForCouples(Boolean value) {
        this.isForCouples = value;
    }

    public void setTreatmentDuration(Integer value) {
        this.treatmentDuration = value;
    }

    public void setAllowCustomersToBookOnline(boolean value) {
        this.allowCustomersToBookOnline = Boolean.valueOf(value);
    }

    public void setIsForCouples(boolean value) {
        this.isForCouples = Boolean.valueOf(value);
    }

    public void setTreatmentDuration(int value) {
        this.treatmentDuration = Integer.valueOf(value);
    }

    /**
     * Only the ID and name are set; Boolean and Integer wrappers stay null, int durations stay 0
     * and price stays null until getPrice fills it.
     */
    public Treatment(long iD, String Name) {
        this.iD = Long.valueOf(iD);
        this.name = Name;
    }

    /**
     * A missing requiresTwoTechnicians value counts as not needing two staff.
     */
    public boolean needTwoStaff() {
        Boolean bool = this.requiresTwoTechnicians;
        return bool == null ? false : bool.booleanValue();
    }

    public void setNeedTwoStaff(boolean value) {
        this.requiresTwoTechnicians = Boolean.valueOf(value);
    }

    public static List<Treatment> getTreatments() {
        DataBlock block = FragmentNavigator.getDataBlock();
        return block != null ? block.getCurrentTreatments() : null;
    }

    /**
     * Each getTreatments call fetches the DataBlock again; returns 0 both when no block exists and
     * when its list is null.
     */
    public static int getTreatmentSize() {
        if (getTreatments() != null) {
            return getTreatments().size();
        }
        return 0;
    }

    public static void setTreatmentAddons(List<Treatment> addons) {
        DataBlock block = FragmentNavigator.getDataBlock();
        if (block != null) {
            block.setCurrentTreatmentAddons(addons);
        }
    }

    public static void setTreatments(List<Treatment> treatments) {
        DataBlock block = FragmentNavigator.getDataBlock();
        if (block != null) {
            block.setCurrentTreatments(treatments);
        }
    }

    public Boolean getAllowCustomersToBookOnline() {
        return this.allowCustomersToBookOnline;
    }

    public Long getBrandTreatmentID() {
        return this.brandTreatmentID;
    }

    /**
     * Unboxes iD, so it throws NullPointerException when iD is null.
     */
    public long getId() {
        return this.iD.longValue();
    }

    public String getColorCode() {
        return this.colorCode;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Lazily stores a zero Currency, so after this call the price field is no longer null and
     * later calls return that same object.
     */
    public Currency getPrice() {
        if (this.price == null) {
            this.price = new Currency(0.0d);
        }
        return this.price;
    }

    public Category getCategory() {
        return this.category;
    }

    /**
     * Requires category to be set; the int ID is widened to long.
     */
    public long getCategoryID() {
        return this.category.getId();
    }

    public Category getSubCategory() {
        return this.subCategory;
    }

    public Long[] getEmployeeIDs() {
        return this.employeeIDs;
    }

    public long[] getRoomIDs() {
        return this.roomIDs;
    }

    /**
     * Keeps array order and skips null IDs; returns an empty list when there are no IDs.
     */
    public ArrayList<Employee> getEmployeeList() {
        ArrayList<Employee> allEmployess = new ArrayList();
        if (getEmployeeIDs() != null && getEmployeeIDs().length > 0) {
            for (Long id : getEmployeeIDs()) {
                if (id != null) {
                    allEmployess.add(Employee.getEmployeeById(id.longValue()));
                }
            }
        }
        return allEmployess;
    }

    /**
     * Room IDs are primitives, so unlike the employee list no null check is needed.
     */
    public ArrayList<Room> getRoomList() {
        ArrayList<Room> allRooms = new ArrayList();
        if (getRoomIDs() != null && getRoomIDs().length > 0) {
            for (long roomId : getRoomIDs()) {
                allRooms.add(Room.getRoomById(roomId));
            }
        }
        return allRooms;
    }

    /**
     * Each timing value comes from the employee's override only when the override reports having
     * it, otherwise from the treatment. If the employee has no entry, a placeholder with ID -1
     * stands in and the result carries that -1 ID. Example: duration 60, processing 15, finish 10
     * and an override with processing 20 only give processing 20, finish 10 and start 35.
     */
    public EmployeeTreatment getEmployeeTreatment(long employeeId) {
        EmployeeTreatment currentTreatment = getEmployeeTreatmentExists(employeeId);
        if (getEmployeeTreatmentExists(employeeId) == null) {
            currentTreatment = new EmployeeTreatment(-1);
        }
        int empTime = getProcessingTimeDuration();
        if (currentTreatment.hasProcessingTimeDuration()) {
            empTime = currentTreatment.getProcessingTimeDuration().intValue();
        }
        int triTime = getFinishTimeDuration();
        if (currentTreatment.hasFinishTimeDuration()) {
            triTime = currentTreatment.getFinishTimeDuration().intValue();
        }
        // The default start segment is what remains of the treatment duration after processing and
        // finish, always computed from the treatment's own values, never the overrides.
        Integer dTime = (getTreatmentDuration() - getProcessingTimeDuration()) - getFinishTimeDuration();
        if (currentTreatment.hasDuration()) {
            dTime = currentTreatment.getStartTimeDuration();
        }
        // A new object is built so callers editing the result do not change the stored overrides.
        EmployeeTreatment tempTreat = new EmployeeTreatment(currentTreatment.getEmployeeID());
        // Uses the price field directly rather than getPrice, so the result's requested price can
        // be null when neither is set.
        tempTreat.setRequestedPrice(currentTreatment.getRequestedPrice() == null ? this.price
                : currentTreatment.getRequestedPrice());
        tempTreat.setProcessingTimeDuration(Integer.valueOf(empTime));
        tempTreat.setFinishTimeDuration(Integer.valueOf(triTime));
        tempTreat.setStartTimeDuration(dTime);
        return tempTreat;
    }

    /**
     * Linear search returning the first entry whose employee ID matches, or null when the list is
     * null, empty or has no match.
     */
    public EmployeeTreatment getEmployeeTreatmentExists(long employeeId) {
        if (this.employeeTreatments != null && this.employeeTreatments.size() != 0) {
            for (EmployeeTreatment e : this.employeeTreatments) {
                if (e.getEmployeeID() == employeeId) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Uses the treatment defaults under employee ID -1; price may be null here since getPrice is
     * not called.
     */
    public EmployeeTreatment getEmptyEmployeeTreatment() {
        return new EmployeeTreatment(-1, this.price, getTreatmentDuration(), getProcessingTimeDuration(), getFinishTimeDuration());
    }

    /**
     * Returns the stored list itself, so changes through it alter this treatment.
     */
    public List<EmployeeTreatment> getEmptyEmployeeTreatments() {
        return this.employeeTreatments;
    }

    public void setEmployeeTreatments(List<EmployeeTreatment> employeeTreatments) {
        this.employeeTreatments = employeeTreatments;
    }

    /**
     * When processing time is required, employee recovery is always 0; requiresProcessingTime must
     * be set or unboxing throws NullPointerException.
     */
    public int getEmployeeRecoveryDuration() {
        if (this.requiresProcessingTime.booleanValue()) {
            return 0;
        }
        return this.employeeRecoveryDuration == null ? 0 : this.employeeRecoveryDuration.intValue();
    }

    /**
     * Same rule as employee recovery: 0 whenever processing time is required, and 0 when unset.
     */
    public int getRoomRecoveryDuration() {
        if (this.requiresProcessingTime.booleanValue()) {
            return 0;
        }
        return this.roomRecoveryDuration == null ? 0 : this.roomRecoveryDuration.intValue();
    }

    public int getFinishTimeDuration() {
        return this.finishTimeDuration;
    }

    public int getProcessingTimeDuration() {
        return this.processingTimeDuration;
    }

    /**
     * This flag and the three below unbox directly and need their field to be set before being
     * called.
     */
    public boolean isProcessingTimeAppliedToEmployee() {
        return this.processingTimeAppliedToEmployee.booleanValue();
    }

    public boolean isProcessingTimeAppliedToRoom() {
        return this.processingTimeAppliedToRoom.booleanValue();
    }

    public boolean isFinishTimeAppliedToEmployee() {
        return this.finishTimeAppliedToEmployee.booleanValue();
    }

    public boolean isFinishTimeAppliedToRoom() {
        return this.finishTimeAppliedToRoom.booleanValue();
    }

    public boolean isRequiresProcessingTime() {
        return this.requiresProcessingTime.booleanValue();
    }

    public int getTreatmentDuration() {
        return this.treatmentDuration != null ? this.treatmentDuration.intValue() : 0;
    }

    public int getTotalDuration() {
        return this.totalDuration;
    }

    public Boolean isActive() {
        return this.isActive;
    }

    /**
     * Always false when processing time is required, because getRoomRecoveryDuration then returns
     * 0.
     */
    public boolean hasRoomRecovery() {
        return getRoomRecoveryDuration() > 0;
    }

    public boolean hasEmployeeRecovery() {
        return getEmployeeRecoveryDuration() > 0;
    }

    /**
     * Treats null as false, while isCouplesService returns the raw value including null.
     */
    public boolean isForCouples() {
        return this.isForCouples == null ? false : this.isForCouples.booleanValue();
    }

    public Boolean isCouplesService() {
        return this.isForCouples;
    }

    /**
     * setActive and setIsActive write the same field.
     */
    public void setActive(Boolean active) {
        this.isActive = active;
    }

    public void setCustomerTypeID(int customerTypeID) {
        this.customerTypeID = customerTypeID;
    }

    public void setDoesNotRequireStaff(Boolean doesNotRequireStaff) {
        this.doesNotRequireStaff = doesNotRequireStaff;
    }

    public void setEmployeeIDs(Long[] employeeIDs) {
        this.employeeIDs = employeeIDs;
    }

    /**
     * Stores a boxed value, so the null fallback in the getter no longer applies after this call.
     */
    public void setEmployeeRecoveryDuration(int employeeRecoveryDuration) {
        this.employeeRecoveryDuration = Integer.valueOf(employeeRecoveryDuration);
    }

    public void setFinishTimeAppliedToEmployee(Boolean finishTimeAppliedToEmployee) {
        this.finishTimeAppliedToEmployee = finishTimeAppliedToEmployee;
    }

    public void setFinishTimeAppliedToRoom(Boolean finishTimeAppliedToRoom) {
        this.finishTimeAppliedToRoom = finishTimeAppliedToRoom;
    }

    public void setFinishTimeDuration(int finishTimeDuration) {
        this.finishTimeDuration = finishTimeDuration;
    }

    /**
     * Same field as setIsForCouples.
     */
    public void setForCouples(Boolean forCouples) {
        this.isForCouples = forCouples;
    }

    public void setIsActive(Boolean active) {
        this.isActive = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Currency price) {
        this.price = price;
    }

    public void setProcessingTimeAppliedToEmployee(Boolean processingTimeAppliedToEmployee) {
        this.processingTimeAppliedToEmployee = processingTimeAppliedToEmployee;
    }

    public void setProcessingTimeAppliedToRoom(Boolean processingTimeAppliedToRoom) {
        this.processingTimeAppliedToRoom = processingTimeAppliedToRoom;
    }

    public void setProcessingTimeDuration(int processingTimeDuration) {
        this.processingTimeDuration = processingTimeDuration;
    }

    public void setRequiresProcessingTime(Boolean requiresProcessingTime) {
        this.requiresProcessingTime = requiresProcessingTime;
    }

    public void setRequiresTwoTechnicians(Boolean requiresTwoTechnicians) {
        this.requiresTwoTechnicians = requiresTwoTechnicians;
    }

    public void setRoomIDs(long[] roomIDs) {
        this.roomIDs = roomIDs;
    }

    public void setRoomRecoveryDuration(int roomRecoveryDuration) {
        this.roomRecoveryDuration = Integer.valueOf(roomRecoveryDuration);
    }

    public void setSubCategory(Category subCategory) {
        this.subCategory = subCategory;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getCustomerTypeID() {
        return this.customerTypeID;
    }

    public Boolean getDoesNotRequireStaff() {
        return this.doesNotRequireStaff;
    }
}
