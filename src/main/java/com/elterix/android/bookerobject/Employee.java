/*
 * Employee model for records read from JSON through Gson field annotations and passed between
 * Android components as a Parcelable, plus static helpers over the employee lists shared through
 * the DataBlock that FragmentNavigator.getDataBlock() returns. Each static helper fetches that
 * block afresh on every call; when it is absent, readers return null, -1 or 0 and writers do
 * nothing. Lookups by ID scan either the "current" or the "all" employee list. sortAndClean
 * supplies the de-duplicated, name-ordered lists that getEmployeesMinus compares. Parcelling goes
 * through the readExtraFromParcel and writeExtraToParcel hooks, which carry only the first and
 * last name.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Natural ordering comes from compareTo, which compares the lowercased toString text, so the
 * freelance suffix takes part in the ordering.
 */
public class Employee extends Resource implements Parcelable, Serializable, Comparable<Employee> {

    /**
     * These codes are matched against the type field by isScheduled and isFreelancer; a null type
     * matches neither.
     */
    public final static int EMPLOYEE_TYPE_SCHEDULED = 1;
    public final static int EMPLOYEE_TYPE_FREELANCE = 2;
    /**
     * Fields with a SerializedName take that JSON key; unannotated fields such as dateCreated,
     * fullName, locationID, lunch and profileDescription fall back to Gson's default mapping by
     * field name.
     */
    @SerializedName("Address")
    private Address address;
    private DateTime dateCreated;
    @SerializedName("Email")
    private String email;
    @SerializedName("FirstName")
    private String firstName;
    private String fullName;
    @SerializedName("Gender")
    private BookerBlob gender;
    @SerializedName("HomePhone")
    private String homePhone;
    @SerializedName("LastName")
    private String lastName;
    private Long locationID;
    @SerializedName("LockedToRoom")
    private Integer lockedToRoom;
    private Lunch lunch;
    @SerializedName("MobilePhone")
    private String mobilePhone;
    @SerializedName("MobilePhoneCarrierID")
    private Long mobilePhoneCarrierID;
    @SerializedName("NotifyBySMS")
    private Boolean notifyBySMS;
    @SerializedName("PreferredPhoneType")
    private BookerBlob preferredPhoneType;
    private String profileDescription;
    @SerializedName("Status")
    private BookerBlob status;
    @SerializedName("Type")
    private Integer type;
    @SerializedName("UserID")
    private Long userID;

    // Placeholder employee; always gets ID -1 regardless of the id argument
    private Employee(int id, String name)
    {
        setID(-1);
        setFirstName(name);
        // lastName stays null here, so getFullName and toString both return the label followed by
        // a single trailing space.
        setFullName(name);
    }

    /**
     * Reading from the parcel is done by the Resource constructor; the name fields in this class
     * are covered only by readExtraFromParcel.
     */
    public Employee(Parcel input){
        super(input);
    }

    public Employee() {
    }

    @Override
    public int compareTo(Employee employee) {
        // Case-insensitive comparison of toString, e.g. "ann lee" sorts before "Bob Ray", and "Ann
        // Lee" sorts before "Ann Lee (f)" because it is a prefix of it.
        return toString().toLowerCase().compareTo(employee.toString().toLowerCase());
    }

    /**
     * Searches the DataBlock's "all employees" list, not the current list that getEmployeeById
     * uses; returns the first match by ID, or null when there is no block, no list, or no match.
     */
    public static Employee getAllEmplyeeByID(long id)
    {
        ArrayList<Employee> employees = getAllEmplyees();
        if (employees != null) for (Employee empl : employees) if (empl.getID() == id) return empl;
        return null;
    }

    public static ArrayList<Employee> getAllEmplyees()
    {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            return dataBlock.getAllEmployees();
        else
            return null;
    }

    /**
     * Linear scan of the current employee list that returns the first employee with a matching ID;
     * returns null when the block or list is missing or nothing matches.
     */
    public static Employee getEmployeeById(long employeeID) {
        List<Employee> emps = getEmployees();
        if (emps != null) {
            for (Employee emp : emps) {
                if (emp.getID() == employeeID)
                    return emp;
            }
        }
        return null;
    }

    public static ArrayList<EmployeeGroup> getEmployeeGroups() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            return dataBlock.getCurrentEmployeeGroups();
        else
            return null;
    }

    /**
     * Gives the index within the current list, suitable for position-based UI lookups; -1 covers
     * both a missing list and an ID that is not found.
     */
    public static int getEmployeePositionById(int employeeID) {
        ArrayList<Employee> emps = getEmployees();
        if (emps == null)
            return -1;

        for (int i=0;i<emps.size();i++) {
            if (emps.get(i).getID() == employeeID)
                return i;
        }

        return -1;
    }

    public static ArrayList<Employee> getEmployees()
    {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            return dataBlock.getCurrentEmployees();
        else
            return null;
    }

    /**
     * Returns the current employees whose IDs do not appear in the given list, de-duplicated and
     * in name order. For example, current IDs [1,2,3] minus [2] gives employees 1 and 3. Returns
     * null, not an empty list, when either source is null.
     */
    public static ArrayList<Employee> getEmployeesMinus(List<Employee> employees) {
        if (getEmployees() == null || employees==null)
            return null;
        ArrayList<Employee> returnList = new ArrayList<Employee>();
        ArrayList<Employee> primary = sortAndClean(getEmployees());
        ArrayList<Employee> secondary = sortAndClean(employees);

        for (Employee primEmp : primary) {
            boolean keep = true;
            // An employee is dropped if any entry in the other list shares its ID; the loop does
            // not stop at the first hit, so the result is the same either way.
            for (Employee secEmp : sortAndClean(secondary)) {
                if (primEmp != null && secEmp != null) {
                    if (primEmp.getID() == secEmp.getID()) {
                        keep = false;
                    }
                }
            }
            if (keep) {
                returnList.add(primEmp);
            }
        }

        return returnList;
    }

    /**
     * Reports 0 both when there is no data block and when the current list is null.
     */
    public static int getEmployeesSize() {

        if (getEmployees() != null)
            return getEmployees().size();

        return 0;
    }

    /**
     * Keeps only employees whose type is EMPLOYEE_TYPE_SCHEDULED, so freelancers and employees
     * with no type are left out; returns null only when there is no data block.
     */
    public static List<Employee> getScheduledEmployees() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock == null)
            return null;

        ArrayList<Employee> list = new ArrayList<Employee>();
        for (Employee e : dataBlock.getCurrentEmployees()) {
            if (e.isScheduled())
                list.add(e);
        }
        return list;
    }

    /**
     * Each setter replaces the list held by the shared DataBlock; if no block exists, the call is
     * silently ignored.
     */
    public static void setAllEmployees(ArrayList<Employee> employees)
    {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            dataBlock.setAllEmployees(employees);
    }

    public static void setEmployeeGroups(ArrayList<EmployeeGroup> groups)
    {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            dataBlock.setCurrentEmployeeGroups(groups);
    }

    public static void setEmployees(ArrayList<Employee> employees)
    {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            dataBlock.setCurrentEmployees(employees);
    }

    // Drops nulls and duplicate IDs, then sorts by full name
    public static ArrayList<Employee> sortAndClean(List<Employee> employees) {
        // When IDs repeat, the first occurrence is kept. For example, [A(id 3,"Bob Lee"), null,
        // B(id 3,"Zed Fox"), C(id 5,"amy Ng")] becomes [A, C] before sorting and [C, A] after,
        // because "amy ng" sorts before "bob lee".
        ArrayList<Employee> returnList = new ArrayList<Employee>();
        if (employees != null) {
            for (Employee emp : employees) {

                boolean add = true;
                if (emp != null) {
                    for (Employee resultEmp : returnList) {
                        if (emp.getID() == resultEmp.getID()) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        returnList.add(emp);
                    }
                }
            }
        }

        // Sorting is case-insensitive on getFullName, which is built from first and last name with
        // empty strings in place of nulls.
        Collections.sort(returnList, new Comparator<Employee>() {
            @Override
            public int compare(Employee lhs, Employee rhs) {
                if (lhs == null || lhs.getFullName() == null)
                    return 1;
                if (rhs == null || rhs.getFullName() == null)
                    return -1;

                // Names that differ only in case compare equal, and Collections.sort is stable, so
                // such entries keep their input order.
                if (lhs.getFullName().toLowerCase().equalsIgnoreCase(rhs.getFullName().toLowerCase()))
                    return 0;

                return lhs.getFullName().toLowerCase().compareTo(rhs.getFullName().toLowerCase()) < 0 ? -1 : 1;
            }
        });

        return returnList;
    }

    /**
     * Returns a new list and leaves the input untouched; a null input gives an empty list, and
     * null entries are skipped before sorting.
     */
    public static ArrayList<Employee> sortEmployeesByName(ArrayList<Employee> employees) {
        ArrayList<Employee> timeSorted = new ArrayList<Employee>();
        ArrayList<Employee> sortedEmployees = new ArrayList<Employee>();

        if (employees == null){
            return sortedEmployees;
        }

        Comparator<Employee> comparator = new Comparator<Employee>() {
            @Override
            public int compare(Employee lhs, Employee rhs) {
                String lEmp = lhs.getFirstName() + lhs.getLastName();
                String rEmp = rhs.getFirstName() + rhs.getLastName();

                // When the left employee has no last name and the first names differ, only the
                // first names are compared. For example, "Jo"/"" against "J"/"Ones" compares "jo"
                // with "j" and sorts after it, whereas the concatenated "jo" against "jones" would
                // have sorted before it.
                if (lhs.getFirstName() != null && (lhs.getLastName() == null || lhs.getLastName().length() == 0) && !lhs.getFirstName().equalsIgnoreCase(rhs.getFirstName()))
                    return lhs.getFirstName().compareToIgnoreCase(rhs.getFirstName());

                // The names are joined with no separator, so "Ann"+"Lee" and "An"+"nLee" compare
                // as equal.
                return lEmp.compareToIgnoreCase(rEmp);
            }
        };
        for (Employee e : employees) {
            if (e!=null){
                timeSorted.add(e);
            }
        }
        Collections.sort(timeSorted, comparator);
        sortedEmployees.addAll(timeSorted);
        return sortedEmployees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Returns null until a type is set; otherwise returns "First Last", plus " (f)" for
     * freelancers, e.g. "Ann Lee (f)" for type 2.
     */
    public String getDisplayName() {
        if (type == null)return null;
        StringBuffer displayNameBuffer = new StringBuffer();

        displayNameBuffer.append(getFirstName() + " " + getLastName());
        if (isFreelancer())
            displayNameBuffer.append(" (f)");
        return displayNameBuffer.toString();
    }

    public String getEmail() {
        return email;
    }

    /**
     * The name getters turn null into "", so string building and comparisons that use them never
     * see a null.
     */
    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    /**
     * The name is derived from first and last name each time, e.g. "Ann" with no last name gives
     * "Ann ".
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public BookerBlob getGender() {
        return gender;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public Integer getLockedToRoom() {
        return lockedToRoom;
    }

    public Lunch getLunch() {
        return lunch;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Long getMobilePhoneCarrierID() {
        return mobilePhoneCarrierID;
    }

    public Boolean getNotifyBySMS() {
        return notifyBySMS;
    }

    public BookerBlob getPreferredPhoneType() {
        return preferredPhoneType;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    @Override
    public int getResourceTypeID() {
        return 1;
    }

    public BookerBlob getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public boolean isFreelancer() {
        return type != null && type==EMPLOYEE_TYPE_FREELANCE;
    }

    /**
     * Any non-null room value, including 0, counts as locked.
     */
    public boolean isLockedToRoom() {
        return lockedToRoom != null ? true : false;
    }

    public boolean isScheduled() {
        return type != null && type==EMPLOYEE_TYPE_SCHEDULED;
    }

    /**
     * The names must be read in the same order that writeExtraToParcel writes them, first name and
     * then last name, or the two values swap.
     */
    @Override
    public void readExtraFromParcel(Parcel input){
        this.firstName = input.readString();
        this.lastName = input.readString();
    }

    public void setDateCreated(DateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(BookerBlob gender) {
        this.gender = gender;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationID(Long locationID) {
        this.locationID = locationID;
    }

    public void setLockedToRoom(Integer lockedToRoom) {
        this.lockedToRoom = lockedToRoom;
    }

    public void setLunch(Lunch lunch) {
        this.lunch = lunch;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMobilePhoneCarrierID(Long mobilePhoneCarrierID) {
        this.mobilePhoneCarrierID = mobilePhoneCarrierID;
    }

    public void setNotifyBySMS(Boolean notifyBySMS) {
        this.notifyBySMS = notifyBySMS;
    }

    public void setPreferredPhoneType(BookerBlob preferredPhoneType) {
        this.preferredPhoneType = preferredPhoneType;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public void setStatus(BookerBlob status) {
        this.status = status;
    }

    public void setType(int type){this.type = type;}

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    /**
     * Reads the raw fields with the same null-to-empty rule as the getters, then adds " (f)" for
     * freelancers; compareTo depends on this text.
     */
    @Override
    public String toString() {
        String returnString = "";
        returnString += firstName==null ? "" : firstName;
        returnString += " ";
        returnString += lastName==null ? "" : lastName;
        returnString += isFreelancer() ? " (f)" : "";
        return returnString;
    }

    @Override
    public void writeExtraToParcel(Parcel destination){
        // Null names are written as null strings, so they come back as null, and the getters still
        // present them as "".
        destination.writeString(firstName);
        destination.writeString(lastName);
    }

    /**
     * The raw Creator lets Android rebuild an Employee from a parcel through the Parcel
     * constructor.
     */
    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator() {

        @Override
        public Employee createFromParcel(Parcel source) {
            return new Employee(source);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }

    };

    /**
     * Shared sentinel with ID -1 whose first and full name are set to the label; being one static
     * instance, any change to it is seen everywhere.
     */
    public static final Employee NULL_EMPLOYEE = new Employee(-1, "No Staff Required");
}
