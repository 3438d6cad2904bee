/*
 * Employee profile result built on BookerResult, with allow* permission flags alongside the
 * profile fields, and with static helpers that read and write the current employee lists and
 * groups held in the shared DataBlock. The helpers work on Employee objects from that block, not
 * on EmployeeResult instances. Name getters turn null into "", while getType and isScheduled unbox
 * type directly. sortAndClean feeds getEmployeesMinus with de-duplicated, name-ordered lists.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterix.android.api.Responses.BookerResult;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class EmployeeResult extends BookerResult implements Serializable {

    private Address address;
    /**
     * These flags default to false when no value is assigned.
     */
    private boolean allowCreateEmployeeProfile;
    private boolean allowCreateUserLogin;
    private boolean allowDelteEmployeeProfile;
    private boolean allowDelteUserLogin;
    private boolean allowEditEmployeeCompensationBenefits;
    private boolean allowEditEmployeeContractorInfo;
    private boolean allowEditEmployeeProfile;
    private boolean allowEditEmployeeRegularSchedule;
    private boolean allowEditEmployeeServices;
    private boolean allowEditUserLoginOnly;
    private boolean allowModifySchedule;
    private DateTime dateCreated;
    private String email;
    private String firstName;
    private String fullName;
    private BookerBlob gender;
    private String homePhone;
    private String lastName;
    private Long locationID;
    private Integer lockedToRoom;
    private Lunch lunch;
    private String mobilePhone;
    private Long mobilePhoneCarrierID;
    private Boolean notifyBySMS;
    private BookerBlob preferredPhoneType;
    private String profileDescription;
    private BookerBlob status;
    private Integer type;
    private Long userID;
    private String photo;

    public final static int EMPLOYEE_TYPE_SCHEDULED = 1;
    public final static int EMPLOYEE_TYPE_FREELANCE = 2;


    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        // Null names come back as "", so getFullName for a result with only "Ann" gives "Ann ".
        return firstName == null ? "" : firstName;
    }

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

    public Boolean getNotifyBySMS() {
        return notifyBySMS;
    }

    public String getPhoto() {
        return photo;
    }

    public BookerBlob getPreferredPhoneType() {
        return preferredPhoneType;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public int getType() {
        // Unboxes type, so calling this before a type is set throws NullPointerException.
        return type;
    }

    public boolean isFreelancer() {
        // isFreelancer checks for null first and returns false when type is unset, while
        // isScheduled unboxes directly and throws in that case.
        return type != null && type == EMPLOYEE_TYPE_FREELANCE;
    }

    public boolean isLockedToRoom() {
        // Any non-null room value, including 0, counts as locked.
        return lockedToRoom != null ? true : false;
    }

    public boolean isScheduled() {
        return type==EMPLOYEE_TYPE_SCHEDULED;
    }

    public void setLunch(Lunch lunch) {
        this.lunch = lunch;
    }

    @Override
    public String toString() {
        // Same format as getFullName, plus " (f)" for freelancers, e.g. "Ann Lee (f)".
        String returnString = "";
        returnString += firstName==null ? "" : firstName;
        returnString += " ";
        returnString += lastName==null ? "" : lastName;
        returnString += isFreelancer() ? " (f)" : "";
        return returnString;
    }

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
     * Returns the groups held by the shared DataBlock, or null when no block exists.
     */
    public static ArrayList<EmployeeGroup> getEmployeeGroups() {
        DataBlock dataBlock = FragmentNavigator.getDataBlock();
        if (dataBlock != null)
            return dataBlock.getCurrentEmployeeGroups();
        else
            return null;
    }

    /**
     * Returns the first current employee with a matching ID, or null when the block, list or match
     * is missing.
     */
    public static Employee getEmployeeById(long employeeID) {
        ArrayList<Employee> emps = getEmployees();
        if (emps == null)
            return null;
        for (Employee emp : emps) {
            if (emp.getID() == employeeID)
                return emp;
        }
        return null;
    }

    /**
     * Gives the index within the current list, or -1 when there is no list or no match.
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
     * Returns the current employees whose IDs are absent from the given list, de-duplicated and
     * sorted by name. For example, current IDs [4,7] minus [7,7] leaves only employee 4. Returns
     * null when either list is null.
     */
    public static ArrayList<Employee> getEmployeesMinus(List<Employee> employees) {
        if (getEmployees() == null || employees==null)
            return null;
        ArrayList<Employee> returnList = new ArrayList<Employee>();
        ArrayList<Employee> primary = sortAndClean(getEmployees());
        ArrayList<Employee> secondary = sortAndClean(employees);

        for (Employee primEmp : primary) {
            boolean keep = true;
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
     * Keeps employees whose type equals EMPLOYEE_TYPE_SCHEDULED; returns null only when there is
     * no data block.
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
     * The setters replace the lists in the shared DataBlock and do nothing when no block exists.
     */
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
        // The first employee seen for each ID is kept, and null entries are skipped. For example,
        // IDs [2, 2, 9] give two employees.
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

        // Case-insensitive order by getFullName; names that differ only in case compare equal and
        // keep their input order, because Collections.sort is stable.
        Collections.sort(returnList, new Comparator<Employee>() {
            @Override
            public int compare(Employee lhs, Employee rhs) {
                if (lhs == null || lhs.getFullName() == null)
                    return 1;
                if (rhs == null || rhs.getFullName() == null)
                    return -1;

                if (lhs.getFullName().toLowerCase().equalsIgnoreCase(rhs.getFullName().toLowerCase()))
                    return 0;

                return lhs.getFullName().toLowerCase().compareTo(rhs.getFullName().toLowerCase()) < 0 ? -1 : 1;
            }
        });

        return returnList;
    }
}
