/*
 * Holds one signed-in user's identity, per-permission flags, role flags and a roleNames string,
 * and turns them into screen and action permissions. Each role test is a substring search of
 * roleNames, and the can* methods combine those tests with the allow* flags. getTopPage uses those
 * results to choose the first page to show. Static helpers read claims from a JWT auth token,
 * clear the saved-login preferences, and fetch the current user from FragmentNavigator's data
 * block, which canOverridePrice also reads.
 */
package com.elterix.android.bookerobject;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.gson.annotations.SerializedName;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class User implements Serializable
{
    private long iD;
    private String username;
    private String firstName;
    private String lastName;
    private String email;

    private boolean saveuser;
    private DateTime dateCreated;
    /**
     * Gson reads and writes this field under the JSON key "Status" instead of the field name.
     */
    @SerializedName("Status")
    private BookerBlob status;
    /**
     * Marked transient, so Java serialization and Gson, by default, both skip it.
     */
    private transient BookerBlob type;
    private ArrayList<Long> roles;
    /**
     * One string holding every role name. Role checks search it for a substring, so it must be
     * non-null before isRole, canLogin or canViewSchedules is called, or they throw
     * NullPointerException.
     */
    private String roleNames;

    private Integer[] userroles;
    /**
     * -1 is the sentinel for "no employee linked", and hasEmployeeAttach tests against it. Gson
     * keeps this default when the key is absent, because the class has a no-arg constructor.
     */
    private long employeeID = -1;
    private Long resourceID;

    private boolean allowDelteEmployeeProfile;
    private boolean allowCreateEmployeeProfile;
    private boolean allowEditEmployeeProfile;
    private boolean allowEditEmployeeServices;
    private boolean allowEditEmployeeRegularSchedule;
    private boolean allowEditEmployeeCompensationBenefits;
    private boolean allowEditEmployeeContractorInfo;
    private boolean allowViewAllSchedules;
    private boolean allowModifySchedule;
    private boolean allowViewAppointments;
    
    private boolean allowViewCreditCardNumber;
    private boolean allowCreateAppointment;
    private boolean allowCreateAppointmentsInPast;
    private boolean allowCreateUserLogin;
    private boolean allowEditUserLoginOnly;
    private boolean allowDelteUserLogin;
    private boolean allowViewCustomerInfo;
    private boolean allowEditSchedule;
    private boolean allowEditBusyTimeBlock;
    private boolean allowViewWaiverForms;
    private boolean allowEditClass;
    private boolean allowEditAppointment;
    private boolean allowViewOrders;
    private boolean allowOrderVoid;
    private boolean allowOrderRefund;
    private boolean allowOverrideOrderItemPrice;
    private boolean allowViewDashBoard;


    private boolean isAdministratorAdmin;
    private boolean isAdministrator;
    private boolean isSuperAdministrator;
    private boolean isAccountManager;
    private boolean isBrandReservationist;
    private boolean isImplementator;
    private boolean isTranslator;
    private boolean isAnyAdmin;
    private boolean isTechnician;
    private boolean isReservationist;
    private boolean isReservationistOrTechnician;

    public User()
    {

    }

    public long getEmployeeID()
    {
        return employeeID;
    }

    public Long getResourceID()
    {
        return resourceID;
    }

    public boolean hasEmployeeAttach()
    {
        return employeeID != -1;
    }

    public long getID()
    {
        return iD;
    }

    public String getUsername()
    {
        return username;
    }

    /**
     * Deletes the four preference keys that hold a remembered login, so the next start has no
     * saved account, name or password.
     */
    public static void removeSavedUser()
    {
        FragmentNavigator.removePreference("USER_SAVED");
        FragmentNavigator.removePreference("USER_ACCOUNT");
        FragmentNavigator.removePreference("USER_NAME");
        FragmentNavigator.removePreference("USER_PASSWORD");
    }

    /**
     * Returns null while the navigator has no data block loaded. Otherwise it returns the user
     * stored in that block, which may not be this instance.
     */
    public static User getCurrentUser()
    {
        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getUser();
        return null;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getEmail()
    {
        return email;
    }

    public BookerBlob getStatus()
    {
        return status;
    }

    public BookerBlob getType()
    {
        return type;
    }

    public DateTime getDateCreated()
    {
        return dateCreated;
    }

    /**
     * Each constant carries the display name searched for in roleNames. PRODUCT maps to
     * "Products", so that exact text must appear.
     */
    public enum Role {
        ADMIN("Admin"),
        REPORTING("Reporting"),
        RESERVATIONIST("Reservationist"),
        STAFF("Staff"),
        MARKETING("Marketing"),
        PRODUCT("Products"),
        USER_MANAGER("User Manager"),
        FRANCHISE("Franchise"),
        DOCUMENT_MANAGER("Document Manager");

        private final String roleName;

        Role(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleName() {
            return roleName;
        }
    }

    /* Check to see if this is user is in the role specified */
    public boolean isRole(Role queryRole) {
        // contains() matches any occurrence, not whole entries. For example, roleNames "Admin,
        // Staff" gives true for STAFF and false for REPORTING.
        return roleNames.contains(queryRole.getRoleName());
    }

    public boolean isAdministrator()
    {
        return isAdministrator;
    }

    public boolean isAnyAdmin() {
        return isAnyAdmin;
    }

    public boolean isAccountManager()
    {
        return isAccountManager;
    }

    public boolean isAdministratorAdmin()
    {
        return isAdministratorAdmin;
    }

    public boolean isAllowCreateAppointment()
    {
        return allowCreateAppointment;
    }

    public boolean isAllowCreateAppointmentsInPast()
    {
        return allowCreateAppointmentsInPast;
    }

    public boolean isAllowCreateEmployeeProfile()
    {
        return allowCreateEmployeeProfile;
    }

    public boolean isAllowCreateUserLogin()
    {
        return allowCreateUserLogin;
    }

    public boolean isAllowDelteEmployeeProfile()
    {
        return allowDelteEmployeeProfile;
    }

    public boolean isAllowDelteUserLogin()
    {
        return allowDelteUserLogin;
    }

    public boolean isAllowEditBusyTimeBlock()
    {
        return allowEditBusyTimeBlock;
    }

    public boolean isAllowEditClass()
    {
        return allowEditClass;
    }

    public boolean isAllowEditEmployeeCompensationBenefits()
    {
        return allowEditEmployeeCompensationBenefits;
    }

    public boolean isAllowEditEmployeeContractorInfo()
    {
        return allowEditEmployeeContractorInfo;
    }

    public boolean isAllowEditEmployeeProfile()
    {
        return allowEditEmployeeProfile;
    }

    public boolean isAllowEditEmployeeRegularSchedule()
    {
        return allowEditEmployeeRegularSchedule;
    }

    public boolean isAllowEditEmployeeServices()
    {
        return allowEditEmployeeServices;
    }

    public boolean isAllowEditSchedule()
    {
        return allowEditSchedule;
    }

    public boolean isAllowEditUserLoginOnly()
    {
        return allowEditUserLoginOnly;
    }

    public boolean isAllowModifySchedule()
    {
        return allowModifySchedule;
    }

    public boolean isAllowViewAllSchedules()
    {
        return allowViewAllSchedules;
    }

    public boolean isAllowViewAppointments()
    {
        return allowViewAppointments;
    }

    public boolean isAllowViewCreditCardNumber()
    {
        return allowViewCreditCardNumber;
    }

    public boolean isAllowViewCustomerInfo()
    {
        return allowViewCustomerInfo;
    }

    public boolean isAllowViewWaiverForms()
    {
        return allowViewWaiverForms;
    }

    public ArrayList<Long> getUserRoles()
    {
        // Returns the stored list itself, the same one getUserRoleIds returns.
        return roles;
    }

    public String getRoleNames() { return roleNames; }

    public ArrayList<Long> getUserRoleIds()
    {
        return roles;
    }

    public boolean isAllowOverrideOrderItemPrice()
    {
        return allowOverrideOrderItemPrice;
    }

    public boolean isAllowViewDashBoard() { return allowViewDashBoard; }

    public boolean isBrandReservationist()
    {
        return isBrandReservationist;
    }

    public boolean isSuperAdministrator()
    {
        return isSuperAdministrator;
    }

    public boolean isTechnician()
    {
        return isTechnician;
    }

    public boolean isTranslator()
    {
        return isTranslator;
    }

    public boolean isImplementator()
    {
        return isImplementator;
    }

    public boolean isReservationistOrTechnician()
    {
        return isReservationistOrTechnician;
    }

    public boolean isReservationist()
    {
        // Derived from roleNames, not from the isReservationist field, so the two can disagree.
        return isRole(Role.RESERVATIONIST);
    }

    public boolean isAllowViewOrders()
    {
        return allowViewOrders;
    }

    public boolean isAllowOrderVoid()
    {
        return allowOrderVoid;
    }

    public boolean isAllowOrderRefund()
    {
        return allowOrderRefund;
    }

    public boolean isAllowEditAppointment()
    {
        return allowEditAppointment;
    }

    /**
     * Parses the token and returns the "brand_id" claim as an Integer. The boxed type lets a
     * missing value come back as null, which isBrandUser relies on.
     */
    public static Integer getBrandId(String authToken) {
        JWT jwtoken =  new JWT(authToken);

        // Look for the brand ID
        Claim brandId = jwtoken.getClaim("brand_id");
        return brandId.asInt();
    }

    public static boolean isBrandUser(String authToken) {
        JWT jwtoken =  new JWT(authToken);

        // Look for the role list
        Claim userRoles = jwtoken.getClaim("roles");
        userRoles.asString();

        Integer brandId = jwtoken.getClaim("brand_id").asInt();
        return brandId != null;     // True if we have brand id
    }


    /**
     * Parses the token and returns its "user_name" claim as text.
     */
    public static String getUserName(String authToken) {
        JWT jwtoken =  new JWT(authToken);

        Claim userNameClaim = jwtoken.getClaim("user_name");
        return userNameClaim.asString();
    }

    /**
     * Parses the token and returns its "account_name" claim as text.
     */
    public static String getAccountName(final String authToken) {
        JWT jwtoken = new JWT(authToken);

        Claim txtClaim = jwtoken.getClaim("account_name");
        return txtClaim.asString();
    }



    /**
     * True when roleNames holds any one of five names: Admin, Reservationist, User Manager, Staff
     * or Franchise. For example, a user whose only role is "Reporting" or "Marketing" gets false.
     */
    public boolean canLogin() {
        return roleNames.contains(Role.ADMIN.getRoleName())
                || roleNames.contains(Role.RESERVATIONIST.getRoleName())
                || roleNames.contains(Role.USER_MANAGER.getRoleName())
                || roleNames.contains(Role.STAFF.getRoleName())
                || roleNames.contains(Role.FRANCHISE.getRoleName());
    }

    public boolean canSeeSettings() {
        return isAnyAdmin()
                || isStaff()
                || isReservationist()
                || isUserManager()
                || isFranchise();
    }
    public boolean canSeeReporting() {
        return isAnyAdmin()
                || isReservationist()
                || isReporting()
                || isUserManager();
    }
    /**
     * Franchise users also need the allowViewDashBoard flag. Admins and Reporting users need only
     * their role.
     */
    public boolean canSeeDashboard() {
        return isAnyAdmin()
                || isReporting()
                || (isFranchise() && isAllowViewDashBoard());
    }

    public boolean canSeeCashRegister() {
        return isAnyAdmin()
                || isReservationist()
                || isUserManager()
                || isFranchise();
    }
    public boolean canSeeOrders() {
        return isAnyAdmin()
                || isReservationist()
                || isUserManager()
                || isFranchise();
    }
    public boolean canSeeCustomers() {
        return isAnyAdmin()
                || isStaff()
                || isReservationist()
                || isUserManager()
                || isFranchise();
    }
    public boolean canSeeCalendar() {
        return isAnyAdmin()
                || isStaff()
                || isReservationist()
                || isUserManager()
                || isFranchise();
    }
    public boolean canSeeCustomerDetails() {
        // Staff can open the customer list but not the details. For example, a user with both
        // Staff and Admin gets false, because the Staff test wins.
        return canSeeCustomers() && !isStaff();
    }

    /**
     * && binds tighter than ||, so any admin passes at once. Reservationist, User Manager or
     * Franchise users also need the price-override flag, read from the user in FragmentNavigator's
     * data block rather than from this object. That block must be loaded whenever the admin test
     * fails and one of those roles matches.
     */
    public boolean canOverridePrice() {
        return isAnyAdmin()
                || (isReservationist()
                || isUserManager()
                || isFranchise()) && FragmentNavigator.getDataBlock().getUser().isAllowOverrideOrderItemPrice();
    }

    /** Overriding an order's tax is allowed to the users who may override a line's price. */
    public boolean canOverrideTax() {
        return canOverridePrice();
    }

    public boolean canEditProfile() {
        return isAnyAdmin();
    }
    public boolean canViewProfile() {
        return isAnyAdmin()
                || isReservationist()
                || isStaff()
                || isFranchise();
    }
    public boolean canWaiveCancellationFee() {
        return isAnyAdmin();
    }
    public boolean canDeleteNote() {
        return isAnyAdmin();
    }
    public boolean canEditNote() {
        return isAnyAdmin();
    }

    public boolean canCreateNote() {
        return isAnyAdmin()
                || isReservationist()
                || isUserManager()
                || isStaff()
                || isFranchise();
    }

    public boolean canViewNote() {
        return isAnyAdmin()
                || isReservationist()
                || isUserManager()
                || isStaff()
                || isFranchise();
    }
    public boolean canViewSchedules() {
        // Checks the raw "Admin" role name, not isAnyAdmin. A user flagged as an admin without
        // that name needs allowViewAllSchedules instead.
        return roleNames.contains(Role.ADMIN.getRoleName())
                || isAllowViewAllSchedules();
    }
    public boolean canEditSchedule() {
        // Unlike canViewSchedules, this uses the isAnyAdmin flag.
        return isAnyAdmin() || isAllowModifySchedule();
    }

    /**
     * Tries the pages in fixed order and returns the first one the user may see: Calendar, then
     * Store, then Customer. "Settings" is the fallback, so a Reporting-only user lands on
     * Settings.
     */
    public String getTopPage() {
         if (canSeeCalendar()) {
             return "Calendar";
         }
         if (canSeeOrders()) {
             return "Store";
         }
         if (canSeeCustomers()) {
             return "Customer";
         }
         return "Settings";
    }

    public boolean isReporting() {
        return isRole(Role.REPORTING);
    }
    public boolean isStaff() {
        return isRole(Role.STAFF);
    }
    public boolean isUserManager() {
        return isRole(Role.USER_MANAGER);
    }
    public boolean isMarketing() {
        return isRole(Role.MARKETING);
    }
    public boolean isProducts() {
        return isRole(Role.PRODUCT);
    }
    public boolean isFranchise() {
        return isRole(Role.FRANCHISE);
    }
}
