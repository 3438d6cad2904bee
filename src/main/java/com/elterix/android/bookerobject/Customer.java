/*
 * Customer record that serves two roles: its fields map to customer API payloads through their
 * SerializedName keys, and the whole object passes between Android components as a Parcelable. New
 * customers are put together with the nested builder. Its build step rejects any customer without
 * an email or phone, then copies the builder's values into a private constructor. The phone
 * setters store digits only, and the phone getters format those digits for the customer's country,
 * which defaults to country ID 1 when none is set. Parcelling carries only some of the fields, so
 * writeToParcel and the Parcel constructor must handle the same values in the same order.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.FieldUtils;

import com.elterix.android.bookerobject.crm.CRMChild;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Customer implements Parcelable, Cloneable, Serializable{
    
	@SerializedName("EmergencyContactName")
	private String emergencyContactName;
	@SerializedName("EmergencyContactPhone")
	private String emergencyContactPhone;
	@SerializedName("EmergencyContactRelationShip")
	private String emergencyContactRelationShip;
	@SerializedName("Occupation")
	private String Occupation;
	
	@SerializedName("Children")
	private ArrayList<CRMChild> children;
	/**
	 * This field has no SerializedName, so its JSON key comes from the field name under whatever
	 * naming policy the shared Gson instance uses.
	 */
	private ArrayList<CustomerCreditCard> customerCreditCards;
	@SerializedName("CustomerFieldValues")
	private CustomerFieldValues customerFieldValues;
	@SerializedName("CustomerStats")
	private CustomerStats customerStats;
	
	@SerializedName("AvailableMembershipBenefits")
	private List<Membership> availableMembershipBenefits;
	@SerializedName("MembershipLevels")
	private List<MembershipLevels> membershipLevels;
	
	@SerializedName("PreferredTipAmount")
	private Double preferredTipAmount;
    @SerializedName("ShippingAddress")
    private Address shippingAddress;

    /**
     * Primitive overload: a literal true or false picks this one, and only the boxed overload
     * further down can store null.
     */
    public void setHasMembership(boolean value) {
        this.hasMembership = value;
    }

    /**
     * Names start empty rather than null so that getFullName returns an empty string. Every other
     * field stays null, so primitive getters such as getCustomerID, getLocationID or hasMembership
     * throw NullPointerException on an instance made this way until those fields are set.
     */
    public Customer(){
    	this.firstName = "";
    	this.lastName = "";
    }

    @Override
    public Customer clone() {
        Customer newObj = null;
        try {
            newObj = (Customer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newObj;
    }

    /**
     * Collects the fields a brand-new customer can carry. Only first and last name are required up
     * front, and everything else stays null until a chained call assigns it. Each call returns the
     * builder itself.
     */
    public static class CustomerBuilder {
	    private String firstName;
	    private String lastName;
	    private String workPhone;
	    private String homePhone;
	    private String mobilePhone;

        /**
         * Passing a mobile number without a carrier clears any carrier set earlier, so an old
         * carrier is never left tied to a different number.
         */
        public CustomerBuilder mobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
            this.carrierID = null;
            return this;
        }
        /**
         * Stores the carrier together with the number; the carrier becomes mobilePhoneCarrierID on
         * the built Customer.
         */
        public CustomerBuilder mobilePhone(String mobilePhone, long carrierID){
            this.carrierID = carrierID;
            this.mobilePhone = mobilePhone;
            return this;
        }

        private String email;
	    private BookerBlob gender;
	    private Boolean allowReceiveEmail;
	    private Boolean allowReceiveSMS;
	    private Long countryID;
	    private Long carrierID;
        private String workExt;

	    public CustomerBuilder setAllowReceiveEmail(boolean allowReceiveEmail) {
		    this.allowReceiveEmail = allowReceiveEmail;
		    return this;
	    }

	    public CustomerBuilder setAllowReceiveSMS(boolean allowReceiveSMS) {
		    this.allowReceiveSMS = allowReceiveSMS;
		    return this;
	    }

        public CustomerBuilder countryID(long countryID) {
        	this.countryID = countryID;
            return this;
        }

	    /**
	     * The argument is unboxed, so null throws NullPointerException. True maps to a Male blob
	     * with ID 1, and false maps to a Female blob with ID 2.
	     */
	    public CustomerBuilder setGender(Boolean value) {
		    if(value)
		        this.gender = new BookerBlob("Gender","Male",1L);
		    else
			    this.gender = new BookerBlob("Gender","Female",2L);
		    return this;
	    }

        public CustomerBuilder email(String email) {
            this.email = email;
            return this;
        }

        /**
         * The extension is kept separately and becomes workPhoneExt. It does not count toward the
         * contact check in build.
         */
        public CustomerBuilder workPhone(String workPhone, String ext){
            this.workPhone = workPhone;
            this.workExt = ext;
            return this;
        }

        public CustomerBuilder homePhone(String homePhone) {
            this.homePhone = homePhone;
            return this;
        }

        /**
         * Every optional field is explicitly set to null, and the static accessors below pass
         * these nulls through to the Customer. An unset field therefore arrives as null, not as an
         * empty string.
         */
        public CustomerBuilder(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.workPhone = null;
            this.homePhone = null;
            this.mobilePhone = null;
            this.email = null;
            this.gender = null;
            this.allowReceiveEmail = null;
            this.allowReceiveSMS = null;
            this.countryID = null;
            this.carrierID = null;
            this.workExt = null;
        }

        public Customer build() {
        	// A builder with only names, or with every contact set to an empty string, fails here.
        	// For example, new CustomerBuilder("Ann","Lee").homePhone("").build() throws, because
        	// isEmpty returns true for all four contacts.
        	if(!hasEmailOrPhone())
				throw new IllegalStateException("Customer[" + firstName + " " + lastName + "] does not have email or phone");
            return new Customer(this);
        }

		/**
		 * One non-empty value among email and the three phones is enough. The carrier, country and
		 * work extension are not considered.
		 */
		private boolean hasEmailOrPhone() {
			return !isEmpty(email) || !isEmpty(mobilePhone) || !isEmpty(workPhone) || !isEmpty(homePhone);
		}

        /**
         * Used for email as well as phones, despite the parameter name. Null and zero-length both
         * count as empty, while whitespace-only text counts as present.
         */
        public boolean isEmpty(String phone) {
        	return phone == null || phone.isEmpty();
        }

        /**
         * Only the names, country, carrier, mobile phone and work phone appear; email, home phone
         * and gender are left out. With names Ann and Lee and countryID 1, the result is
         * CUSTOMER:Ann,Lee,CID:1.
         */
        @Override public String toString() {
            String ret = "CUSTOMER:" + firstName + "," + lastName;
            if(countryID != null)
                ret +=  ",CID:" + countryID;
            if(carrierID != null)
                ret +=  ",CAID:" + carrierID;
            if(mobilePhone != null)
                ret +=  ",MP:" + mobilePhone;
            if(workPhone != null)
                ret +=  ",WP:" + workPhone;
            return ret;
        }

	    /**
	     * These static accessors are how the private Customer constructor reads the builder's
	     * private fields.
	     */
	    static public Boolean getAllowReceiveEmail(CustomerBuilder builder) {
		    return builder.allowReceiveEmail;
	    }

	    static public Boolean getAllowReceiveSMS(CustomerBuilder builder) {
		    return builder.allowReceiveSMS;
	    }

	    static public Long getCarrierID(CustomerBuilder builder) {
		    return builder.carrierID;
	    }

	    static public Long getCountryID(CustomerBuilder builder) {
		    return builder.countryID;
	    }

	    static public String getEmail2(CustomerBuilder builder) {
		    return builder.email;
	    }

	    static public String getFirstName2(CustomerBuilder builder) {
		    return builder.firstName;
	    }

	    static public BookerBlob getGender2(CustomerBuilder builder) {
		    return builder.gender;
	    }

	    static public String getHomePhone2(CustomerBuilder builder) {
		    return builder.homePhone;
	    }

	    static public String getLastName2(CustomerBuilder builder) {
		    return builder.lastName;
	    }

	    static public String getMobilePhone2(CustomerBuilder builder) {
		    return builder.mobilePhone;
	    }

	    static public String getWorkExt(CustomerBuilder builder) {
		    return builder.workExt;
	    }

	    static public String getWorkPhone2(CustomerBuilder builder) {
		    return builder.workPhone;
	    }
    }

	/**
	 * Copies builder values under the customer's own field names: mobilePhone becomes cellPhone,
	 * carrierID becomes mobilePhoneCarrierID and workExt becomes workPhoneExt. Phones are copied
	 * as given, without the digit stripping that setMobilePhone, setWorkPhone and setHomePhone
	 * apply.
	 */
	private Customer(CustomerBuilder builder) {
		countryID = CustomerBuilder.getCountryID(builder);
		mobilePhoneCarrierID = CustomerBuilder.getCarrierID(builder);
		workPhoneExt = CustomerBuilder.getWorkExt(builder);
		email = CustomerBuilder.getEmail2(builder);
		firstName = CustomerBuilder.getFirstName2(builder);
		lastName = CustomerBuilder.getLastName2(builder);
		cellPhone = CustomerBuilder.getMobilePhone2(builder);
		workPhone = CustomerBuilder.getWorkPhone2(builder);
		homePhone = CustomerBuilder.getHomePhone2(builder);
		gender = CustomerBuilder.getGender2(builder);
		allowReceiveEmails = CustomerBuilder.getAllowReceiveEmail(builder);
		allowReceiveSMS = CustomerBuilder.getAllowReceiveSMS(builder);
		// Server-assigned and optional fields start null. This includes isNewCustomer, so
		// isNewCustomer() throws on a freshly built customer until setNewCustomer is called.
		// Fields not listed here, such as notes and preferredStaffMemberID, are null by default.
		customerID = null;
		dateOfBirth = null;
		address = null;
		hasActiveMembership = null;
		hasMembership = null;
		hasPastMembership = null;
		creditCard = null;
		photoUrl = null;
		numberOfReferrals = null;
		gUID = null;
		loyaltyPoints = null;
		bookingAlert = null;
		locationName = null;
		locationID = null;
		loyaltyRewards = null;
		dateLastModified = null;
		creditAccount = null;
		originationID = null;
		anniversaryDate = null;
		isNewCustomer = null;
		dateCreated = null;
		checkInAlert = null;
		checkOutAlert = null;
		membershipCardNumber = null;
		photos = null;
	}

	@SerializedName("AllowReceiveEmails")
	private Boolean allowReceiveEmails;
	@SerializedName("AllowReceiveSMS")
	private Boolean allowReceiveSMS;
	@SerializedName("Email")
	private String email;
	@SerializedName("Address")
	private Address address;
	@SerializedName("CellPhone")
	private String cellPhone;
	@SerializedName("HomePhone")
	private String homePhone;
	@SerializedName("WorkPhone")
	private String workPhone;
	@SerializedName("WorkPhoneExt")
	private String workPhoneExt;
	@SerializedName("CountryID")
	private Long countryID;
	@SerializedName("DateLastModified")
	private DateTime dateLastModified;
	@SerializedName("DateOfBirth")
	private DateTime dateOfBirth;
    @SerializedName("DateCreated")
	private DateTime dateCreated;
	@SerializedName("FirstName")
	private String firstName;
	@SerializedName("Gender")
	private BookerBlob gender;
	@SerializedName("GUID")
	private String gUID;
	@SerializedName("CustomerID")
	private Long customerID;
	@SerializedName("HasActiveMembership")
	private Boolean hasActiveMembership;
	@SerializedName("HasMembership")
	private Boolean hasMembership;
	@SerializedName("HasPastMembership")
	private Boolean hasPastMembership;
	@SerializedName("LastName")
	private String lastName;
	@SerializedName("LocationID")
	private Long locationID;
	@SerializedName("CreditCard")
	private CreditCard creditCard;
	@SerializedName("MobilePhoneCarrierID")
	private Long mobilePhoneCarrierID;
	@SerializedName("Notes")
	private List<Note> notes;
	@SerializedName("PhotoUrl")
	private String photoUrl;
	@SerializedName("PreferredCommunicationMethod")
	private BookerBlob preferredCommunicationMethod;
	@SerializedName("BookingAlert")
	private String bookingAlert;
	@SerializedName("PreferredStaffMemberID")
	private Long preferredStaffMemberID;
	/**
	 * Unlike its neighbours, this JSON key begins with a lowercase letter. Gson matches keys
	 * case-sensitively, so the payload must use exactly this spelling.
	 */
	@SerializedName("preferredStaffGender")
	private BookerBlob preferredStaffGender;
	@SerializedName("NumberOfReferrals")
	private Integer numberOfReferrals;
	@SerializedName("LoyaltyPoints")
	private Double loyaltyPoints;
	@SerializedName("LoyaltyRewards")
	private LoyaltyRewards loyaltyRewards;
	@SerializedName("LocationName")
	private String locationName;
	@SerializedName("CreditAccount")
	private CreditAccount creditAccount;
	@SerializedName("OriginationID")
	private Long originationID;
	@SerializedName("AnniversaryDate")
	private DateTime anniversaryDate;
	@SerializedName("IsPrimaryPayer")
	private Boolean isPrimaryPayer;
	@SerializedName("CheckInAlert")
	private String checkInAlert;
	@SerializedName("CheckOutAlert")
	private String checkOutAlert;
	@SerializedName("MembershipCardNumber")
	private String membershipCardNumber;
	@SerializedName("Photos")
	private List<Photo> photos;
	@SerializedName("IsNewCustomer")
	private Boolean isNewCustomer;
	@SerializedName("SignedAgreements")
	private List<SignedAgreement> signedAgreements;

	/**
	 * Clears loyaltyRewards on this same instance and returns it rather than a copy, so the
	 * caller's object loses its rewards too.
	 */
	public Customer getApiCustomer() {
        setLoyaltyRewards(null);
        return this;
    }

    public void setHasActiveMembership(boolean value){
    	this.hasActiveMembership = value;
    }

    public void setHasPastMembership(boolean value){
    	this.hasPastMembership = value;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Changing either side alone
     * misaligns every later read.
     */
    public Customer(Parcel in){
        this.customerID = in.readLong();
        this.creditCard = in.readParcelable(CreditCard.class.getClassLoader());
        // writeToParcel encodes a missing birth date as -1, and that value is turned back into
        // null here.
        long olddob = in.readLong();
        if(olddob != -1)
            this.dateOfBirth = new DateTime(olddob);
        else
            this.dateOfBirth = null;
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.cellPhone = in.readString();
        this.workPhone = in.readString();
        this.homePhone = in.readString();
        this.gender = in.readParcelable(BookerBlob.class.getClassLoader());
        // The flags travel through readSerializable rather than a primitive read so that a null
        // Boolean survives the round trip.
        this.allowReceiveEmails = (Boolean)in.readSerializable();
        this.allowReceiveSMS = (Boolean)in.readSerializable();
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.hasActiveMembership = (Boolean)in.readSerializable();
        this.hasMembership = (Boolean)in.readSerializable();
        this.hasPastMembership = (Boolean)in.readSerializable();
        this.photoUrl = in.readString();

        // Fields not carried in the parcel are reset to defaults rather than left null. Counters
        // and IDs become zero, both timestamps become the moment of unparcelling, isNewCustomer
        // becomes true and photos becomes an empty list. Because mobilePhoneCarrierID becomes 0,
        // getMobilePhoneCarrier then looks up ID 0 instead of returning null. Fields not named
        // here, such as notes, children and preferredStaffMemberID, stay null.
        this.numberOfReferrals = 0;
        this.gUID = null;
        this.loyaltyPoints = 0.0;
        this.bookingAlert = null;
        this.locationName = null;
        this.locationID = 0L;
        this.mobilePhoneCarrierID = 0L;
        this.dateLastModified = new DateTime();
        this.creditAccount = null;
        this.originationID = 0L;
        this.anniversaryDate = null;
        this.isNewCustomer = true;
        this.dateCreated = new DateTime();
        this.workPhoneExt = null;
        this.checkInAlert = null;
        this.checkOutAlert = null;
        this.membershipCardNumber = null;
	    this.photos = new ArrayList<>();
    }

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // A null ID is written as -1. The Parcel constructor reads it back as the value -1, not
        // null, so getId returns -1 in both cases.
        Long customerID = this.customerID ;
        if(customerID == null){
            customerID = -1L;
        }
		out.writeLong(customerID);
		out.writeParcelable(this.creditCard, flags);
		if(this.dateOfBirth != null)
            out.writeLong(this.dateOfBirth.getMillis());
		else
			out.writeLong(-1L);
		out.writeString(this.email);
		out.writeString(this.firstName);
		out.writeString(this.lastName);
        out.writeString(this.cellPhone);
        out.writeString(this.workPhone);
		out.writeString(this.homePhone);
		out.writeParcelable(this.gender, flags);
		// writeSerializable accepts null, which keeps the three states of each Boolean flag
		// intact.
		out.writeSerializable(this.allowReceiveEmails);
        out.writeSerializable(this.allowReceiveSMS);
		out.writeParcelable(this.address, flags);
		out.writeSerializable(this.hasActiveMembership);
		out.writeSerializable(this.hasMembership);
		out.writeSerializable(this.hasPastMembership);
        out.writeString(this.photoUrl);
	}

	/**
	 * Android finds this Creator by the field name CREATOR when unparcelling, and createFromParcel
	 * hands the work to the Parcel constructor.
	 */
	public static Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>()
    {
        @Override
        public Customer createFromParcel(Parcel in)
        {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size)
        {
            return new Customer[size];
        }
    };

    /**
     * Unboxes customerID, so it throws NullPointerException when no ID has been assigned; getId
     * returns -1 in that case instead.
     */
    public long getCustomerID() {
 		return this.customerID;
 	}

    /**
     * this will return -1 if the customerID is nil
     * @return an long
     */
    public long getId(){
        if(this.customerID != null) {
            return this.customerID;
        } else {
            return -1;
        }
    }

	public void setCustomerID(long value) {
		this.customerID = value;
	}

	public CreditCard getCreditCard() {
		return this.creditCard;
	}

	/**
	 * A card object alone is not enough; it must also report isSetup, so a card that exists but is
	 * not configured yields false.
	 */
	public boolean hasCreditCard() {
		return creditCard != null && creditCard.isSetup();
	}
	
	public void setCreditCard(CreditCard value) {
		this.creditCard = value;
	}

	public ArrayList<CustomerCreditCard> getCustomerCreditCards() {
		return customerCreditCards;
	}

	public void setCustomerCreditCards(ArrayList<CustomerCreditCard> customerCreditCards) {
		this.customerCreditCards = customerCreditCards;
	}

	/**
	 * Returns the same value as getDateOfBirth under a shorter name.
	 */
	public DateTime getDob() { return dateOfBirth; }
	public DateTime getDateOfBirth() {
		return this.dateOfBirth;
	}

	public void setDateOfBirth(DateTime value) {
        this.dateOfBirth = value;
    }

	public String getEmail() {
		return this.email;
	}

	/**
	 * Returns the raw flag, which is null when it was never set; isAllowReceiveEmails below maps
	 * null to false.
	 */
	public Boolean canSendEmail() {
		return this.allowReceiveEmails;
	}

	public void setAllowReceiveEmails(boolean value){
		this.allowReceiveEmails = value;
	}

	public Boolean isAllowReceiveEmails(){
		return this.allowReceiveEmails == null ? false : this.allowReceiveEmails;
	}

    public void setAllowReceiveSMS(boolean value){
        this.allowReceiveSMS = value;
    }

    /**
     * Null counts as not allowed here, while canSendSms returns the raw flag.
     */
    public Boolean isAllowReceiveSms(){
        return this.allowReceiveSMS == null ? false : this.allowReceiveSMS;
    }

    public Boolean canSendSms(){
        return this.allowReceiveSMS;
    }

	public void setEmail(String value) {
		this.email = value;
	}

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

	/**
	 * Checks mobile, then home, then work, and returns the first number that is non-empty in
	 * storage, formatted for the customer's country. With no phones it returns an empty string
	 * rather than null. For example, an empty cellPhone and a stored homePhone return the
	 * formatted home number.
	 */
	public String getFirstPhone() {
		if((cellPhone != null && !cellPhone.isEmpty())) return getMobilePhone();
		if((homePhone != null && !homePhone.isEmpty())) return getHomePhone();
		if((workPhone != null && !workPhone.isEmpty())) return getWorkPhone();
		return "";
	}

    /**
     * Uses the same priority as getFirstPhone but returns null instead of an empty string when no
     * phone is stored; keep the two in step when changing either.
     */
    public PhoneType getFirstPhoneType() {
        if(cellPhone != null && cellPhone.length() > 0)
            return PhoneType.mobilePhoneType;
        if(homePhone != null && homePhone.length() > 0)
            return PhoneType.homePhoneType;
        if(workPhone != null && workPhone.length() > 0)
            return PhoneType.workPhoneType;
        return null;
    }

	/**
	 * True when getFirstPhone found a stored number and its formatted form is non-empty.
	 */
	public Boolean hasPhoneNumber() {
		return getFirstPhone().length() > 0;
	}

	/**
	 * Requires more than seven characters, so a null URL, or one of seven or fewer characters,
	 * counts as no photo.
	 */
	public boolean hasPhoto(){
		return photoUrl != null && photoUrl.length() > 7;
	}

	/**
	 * Returns an empty string only when both names are null. If just one is null, string
	 * concatenation inserts the word null, so first name Ann with a null last name yields "Ann
	 * null". The trim removes the space left by an empty first or last name.
	 */
	public String getFullName() {
        if(firstName == null && lastName == null) return "";
		return (firstName + " " + lastName).trim();
	}

	public BookerBlob getGender() {
		return this.gender;
	}
	public String getGenderString() {
		// Returns the blob's name, or null when no gender is set.
		if(getGender() != null){
			return getGender().getName();
		}
		return null;
	}
	public void setGender(BookerBlob value) {
		this.gender = value;
	}

	@Override
	public int describeContents() {
        return 0;
    }

	public String getGUID() {
		return this.gUID;
	}

	public void setGUID(String value) {
		this.gUID = value;
	}

	/**
	 * Boxed overload that can store null; hasMembership then throws on unboxing until a value is
	 * set.
	 */
	public void setHasMembership(Boolean value) {
		this.hasMembership = value;
	}

	public String getLocationName() {
		return this.locationName;
	}

	public void setLocationName(String value) {
		this.locationName = value;
	}

	/**
	 * Unboxes locationID, so a null value throws NullPointerException; the Parcel constructor sets
	 * it to zero.
	 */
	public long getLocationID() {
		return this.locationID;
	}

	public void setLocationID(long value) {
		this.locationID = value;
	}

	public Long getMobilePhoneCarrierID() {
		return this.mobilePhoneCarrierID;
	}

	public void setMobilePhoneCarrierID(Long value) {
		this.mobilePhoneCarrierID = value;
	}

	public void setCountryID(Long value) { this.countryID = value; }

    /**
     * Falls back to country ID 1 when none is set, so phone formatting never triggers a lookup by
     * a null ID. Whether a country is found depends on Country.findCountryByID.
     */
    public Country getCountry() {
		if(this.countryID != null) {
            return Country.findCountryByID(this.countryID);
        }
		return Country.findCountryByID(1L);
    }

	/**
	 * Calls getCountry twice, so the lookup runs twice; the result is null when no country
	 * matches.
	 */
	public String getCountryString(){
		if(this.getCountry() != null){
			return this.getCountry().name;
		}
		return null;
	}

    /**
     * Returns null without a lookup when no carrier ID is stored.
     */
    public MobileCarrier getMobilePhoneCarrier() {
        if(getMobilePhoneCarrierID() == null) return null;
        return MobileCarrier.findMobileCarrierByID(getMobilePhoneCarrierID());
    }

	/**
	 * @return the first name
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * The first name
	 * @param value
	 */
	public void setFirstName(String value) {
		this.firstName = value;
	}

	/**
	 * Each of these three methods unboxes its Boolean field, so each throws NullPointerException
	 * when the flag is null. The isHas methods near the end of the class return the raw value
	 * instead.
	 */
	public boolean hasActiveMembership(){
		return this.hasActiveMembership;
	}

	public boolean hasPastMembership(){
		return this.hasPastMembership;
	}

	public boolean hasMembership(){
		return this.hasMembership;
	}

	/**
	 * Checks membership first. An active membership returns true without touching the card, and a
	 * null membership flag throws before the card is checked.
	 */
	public boolean hasPayment(){
		return this.hasActiveMembership() || this.hasCreditCard();
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * @param value the lastName to set
	 */
	public void setLastName(String value) {
		this.lastName = value;
	}

    public List<Note> getNotes(){
        return this.notes;
    }
    public void setNotes(List<Note> notes){
        this.notes = notes;
    }
    public Long getPreferredStaffMemberID(){
        return this.preferredStaffMemberID;
    }
    public void setPreferredStaffMemberID(Long preferredStaffMemberID){
        this.preferredStaffMemberID = preferredStaffMemberID;
    }
    /**
     * Looks up the stored staff ID through Employee.getEmployeeById and returns that employee's
     * toString. Returns null when no ID is stored or no employee matches.
     */
    public String getPreferredStaff(){
        if(this.preferredStaffMemberID != null){
            Employee employee = Employee.getEmployeeById(this.preferredStaffMemberID);
            if(employee != null)
                return employee.toString();
        }
        return null;
    }
    public BookerBlob getPreferredStaffGender(){
        return this.preferredStaffGender;
    }
    public String getPreferredStaffGenderString(){
        if(getPreferredStaffGender() != null){
            return getPreferredStaffGender().getName();
        }
        return null;
    }
    public void setPreferredStaffGender(BookerBlob preferredStaffGender){
        this.preferredStaffGender = preferredStaffGender;
    }
    public BookerBlob getPreferredCommunicationMethod(){
        return this.preferredCommunicationMethod;
    }
    public String getPreferredCommunicationMethodString(){
        if(getPreferredCommunicationMethod() != null){
            return getPreferredCommunicationMethod().getName();
        }
        return null;
    }
    public void setPreferredCommunicationMethod(BookerBlob preferredCommunicationMethod){
        this.preferredCommunicationMethod = preferredCommunicationMethod;
    }

	public String getCellPhone() {
		return this.cellPhone;
	}

	/**
	 * Stores the value unchanged, unlike setMobilePhone, which keeps only digits; both write the
	 * same field.
	 */
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	/**
	 * Formats the stored value for the country from getCountry. The raw value is available through
	 * getCellPhone, or as digits only through getMobilePhoneWithoutFormat.
	 */
	public String getMobilePhone() {
		return FieldUtils.formatPhoneNumber(getCountry(), this.cellPhone);
	}

    public String getMobilePhoneWithoutFormat() {
        return FieldUtils.digitsOnly(this.cellPhone);
    }

	/**
	 * Keeps only the digits before storing, so formatting characters in the input never reach the
	 * field.
	 */
	public void setMobilePhone(String value) {
		this.cellPhone = FieldUtils.digitsOnly(value);
	}

	/**
	 * @return the officePhone
	 */
	public String getWorkPhone() {
		return FieldUtils.formatPhoneNumber(getCountry(), this.workPhone);
	}

    public String getWorkPhoneWithoutFormat() {
        return FieldUtils.digitsOnly(this.workPhone);
    }

	/**
	 * @param value the officePhone to set
	 */
	public void setWorkPhone(String value) {
		this.workPhone = FieldUtils.digitsOnly(value);
	}

    public String getWorkPhoneExt() {
        return workPhoneExt;
    }

    public void setWorkPhoneExt(String workPhoneExt) {
        this.workPhoneExt = workPhoneExt;
    }

    /**
     * Appends the extension only when both parts are non-null. For a formatted work phone W and
     * extension 12, the result is W ext. 12.
     */
    public String getWorkPhoneWithExtension() {
        String phone = getWorkPhone();
        if(phone != null && getWorkPhoneExt() != null){
            phone += " ext. " + getWorkPhoneExt();
        }
        return phone;
    }

	/**
	 * @return the homePhone
	 */
	public String getHomePhone() {
		return FieldUtils.formatPhoneNumber(getCountry(), this.homePhone);
	}

    public String getHomePhoneWithoutFormat() {
        return FieldUtils.digitsOnly(this.homePhone);
    }

	/**
	 * @param value the homePhone to set
	 */
	public void setHomePhone(String value) {
		this.homePhone = FieldUtils.digitsOnly(value);
	}

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

	/**
	 * Preferred method IDs map as follows: 1 is home, 2 is mobile, 3 is work, and any other ID is
	 * email. A null or empty result falls back to the first stored phone and then to email. With
	 * ID 3, no work phone and a stored mobile number, the formatted mobile number is returned. The
	 * result can still be null when nothing is stored.
	 */
	public String getPreferredCommunication() {
        String comm = null;
        if(this.preferredCommunicationMethod != null){
            long pcm = this.preferredCommunicationMethod.getID();
            if(pcm == 1) comm = this.getHomePhone();
            else if(pcm == 2) comm = this.getMobilePhone();
            else if(pcm == 3) comm = this.getWorkPhone();
            else comm = this.getEmail();
        }
        if(comm == null || comm.isEmpty()){
            comm = this.getFirstPhone();
        }
        if(comm == null || comm.isEmpty()){
            comm = this.getEmail();
        }
        return comm;
    }

    /**
     * Uses the same ID mapping as getPreferredCommunication, but an unknown ID or no preference
     * falls back to getFirstPhone, never to email. An empty preferred phone is returned as it is,
     * with no fallback.
     */
    public String getPreferredPhone() {
        String comm;
        if(this.preferredCommunicationMethod != null){
            long pcm = this.preferredCommunicationMethod.getID();
            if(pcm == 1) comm = this.getHomePhone();
            else if(pcm == 2) comm = this.getMobilePhone();
            else if(pcm == 3) comm = this.getWorkPhone();
            else comm = this.getFirstPhone();
        } else comm = this.getFirstPhone();

        return comm;
    }

    /**
     * When a preference is set, this makes the same choice as getPreferredPhone, so the type
     * matches the number it returns. Without a preference it uses getFirstPhoneType, which can be
     * null.
     */
    public PhoneType getPreferredPhoneType() {
        if(this.preferredCommunicationMethod != null){
            long pcm = this.preferredCommunicationMethod.getID();
            if(pcm == 1) return PhoneType.homePhoneType;
            else if(pcm == 2) return PhoneType.mobilePhoneType;
            else if(pcm == 3) return PhoneType.workPhoneType;
            else return getFirstPhoneType();
        } else return getFirstPhoneType();
    }

	/**
	 * Clears gUID on this instance before serializing, so getGUID returns null afterwards as well.
	 * A JSONException is printed and null is returned.
	 */
	public JSONObject toJson() {
		this.gUID = null;
		String json = JsonToBooker.gson.toJson(this);
		if(json != null){
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Unlike toJson, this leaves gUID untouched and serializes it as it stands.
	 */
	public String toJsonString() {
		return JsonToBooker.gson.toJson(this);
	}

    public List<Membership> getAvailableMembershipBenefits() {
        return availableMembershipBenefits;
    }

    public void setAvailableMembershipBenefits(List<Membership> availableMembershipBenefits) {
        this.availableMembershipBenefits = availableMembershipBenefits;
    }

    public List<MembershipLevels> getMembershipLevels() {
        return membershipLevels;
    }

    public void setMembershipLevels(List<MembershipLevels> membershipLevels) {
        this.membershipLevels = membershipLevels;
    }

	/**
	 * Unboxes loyaltyPoints, so it throws NullPointerException while the field is null, as on a
	 * built customer.
	 */
	public double getLoyaltyPoints() {
		return loyaltyPoints;
	}

	public void setLoyaltyPoints(double loyaltyPoints) {
		this.loyaltyPoints = loyaltyPoints;
	}

	public LoyaltyRewards getLoyaltyRewards() {
		return loyaltyRewards;
	}

	public void setLoyaltyRewards(LoyaltyRewards loyaltyRewards) {
		this.loyaltyRewards = loyaltyRewards;
	}

	public Integer getNumberOfReferrals() {
		return numberOfReferrals;
	}

	public void setNumberOfReferrals(int numberOfReferrals) {
		this.numberOfReferrals = numberOfReferrals;
	}

	@Override
	public String toString(){
		// Unboxes customerID, so printing a customer with no ID throws NullPointerException.
		return Long.toString(customerID);
	}

    public boolean isNewCustomer() {
        // Unboxes the flag. It is true after unparcelling, but null, and so throwing, on a built
        // or default-constructed customer.
        return isNewCustomer;
    }

    public void setNewCustomer(boolean newCustomer) {
        isNewCustomer = newCustomer;
    }

    public Double getPreferredTipAmount() {
        return preferredTipAmount;
    }

    public void setPreferredTipAmount(Double preferredTipAmount) {
        this.preferredTipAmount = preferredTipAmount;
    }

    public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoUrl(){
		return this.photoUrl;
	}

	public String getBookingAlert(){
		return this.bookingAlert;
	}

	public void setBookingAlert(String bookingAlert){
		this.bookingAlert = bookingAlert;
	}

	public Boolean validEmail(){
		return FieldUtils.isValidEmail(this.email);
	}

    public String getCheckInAlert() {
		return this.checkInAlert;
    }

    public void setCheckInAlert(String checkinAlert) {
        this.checkInAlert = checkinAlert;
    }

    public String getCheckOutAlert() {
        return this.checkOutAlert;
    }

    public void setCheckOutAlert(String checkoutAlert) {
        this.checkOutAlert = checkoutAlert;
    }

	public long getOriginationID() {
		return originationID;
	}

	public void setOriginationID(long originationID) {
		this.originationID = originationID;
	}

	public DateTime getAnniversaryDate() {
		return anniversaryDate;
	}

	/**
	 * @return Returns this.getAnniversaryDate().toString("MMM d, yyyy")
	 */
	public String getAnniversaryDateString(){
		// The abbreviated month comes from the default locale, with a day that is not zero-padded
		// and a four-digit year; returns null when no date is set.
		if(this.getAnniversaryDate() != null){
			return this.getAnniversaryDate().toString("MMM d, yyyy");
		}
		return null;
	}

	/**
	 * @return Returns this.getDateOfBirth().toString("MMM d, yyyy")
	 */
	public String getDateOfBirthString(){
		if(this.getDateOfBirth() != null){
			return this.getDateOfBirth().toString("MMM d, yyyy");
		}
		return null;
	}

	public void setAnniversaryDate(DateTime anniversaryDate) {
		this.anniversaryDate = anniversaryDate;
	}

	public CreditAccount getCreditAccount() {
		return creditAccount;
	}

	public void setCreditAccount(CreditAccount creditAccount) {
		this.creditAccount = creditAccount;
	}

	public DateTime getDateLastModified() {
		return dateLastModified;
	}

	public void setDateLastModified(DateTime dateLastModified) {
		this.dateLastModified = dateLastModified;
	}

	public ArrayList<CRMChild> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<CRMChild> children) {
		this.children = children;
	}

	public String getEmergencyContactName() {
		return emergencyContactName;
	}

	public void setEmergencyContactName(String emergencyContactName) {
		this.emergencyContactName = emergencyContactName;
	}

	public String getEmergencyContactPhone() {
		// Formats only when a number is stored. The setter keeps the value as given, without the
		// digit stripping the other phone setters apply.
		if(this.emergencyContactPhone == null) {
            return this.emergencyContactPhone;
        } else {
            return FieldUtils.formatPhoneNumber(getCountry(), this.emergencyContactPhone);
        }
	}

	public void setEmergencyContactPhone(String emergencyContactPhone) {
		this.emergencyContactPhone = emergencyContactPhone;
	}

	public String getEmergencyContactRelationShip() {
		return emergencyContactRelationShip;
	}

	public void setEmergencyContactRelationShip(String emergencyContactRelationShip) {
		this.emergencyContactRelationShip = emergencyContactRelationShip;
	}

	public String getOccupation() {
		return Occupation;
	}

	public void setOccupation(String occupation) {
		Occupation = occupation;
	}

	public CustomerFieldValues getCustomerFieldValues() {
		return customerFieldValues;
	}

	public void setCustomerFieldValues(CustomerFieldValues customerFieldValues) {
		this.customerFieldValues = customerFieldValues;
	}

	public String getMembershipCardNumber() {
		return membershipCardNumber;
	}

	public void setMembershipCardNumber(String membershipCardNumber) {
		this.membershipCardNumber = membershipCardNumber;
	}

	public CustomerStats getCustomerStats() {
		return customerStats;
	}

	public void setCustomerStats(CustomerStats customerStats) {
		this.customerStats = customerStats;
	}

	public Boolean isPrimaryPayer() {
		return isPrimaryPayer;
	}

	public void setPrimaryPayer(Boolean primaryPayer) {
		isPrimaryPayer = primaryPayer;
	}

	/**
	 * Has the same effect as setPrimaryPayer; both assign isPrimaryPayer.
	 */
	public void setIsPrimaryPayer(Boolean isPrimaryPayer) {
		this.isPrimaryPayer = isPrimaryPayer;
	}

	public DateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(DateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

    /**
     * These return the raw membership flags, null included, without the unboxing that
     * hasActiveMembership and its siblings perform.
     */
    public Boolean isHasActiveMembership() {
        return hasActiveMembership;
    }

    public Boolean isHasMembership() {
        return hasMembership;
    }

    public Boolean isHasPastMembership() {
        return hasPastMembership;
    }

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	/**
	 * Nothing in this class assigns signedAgreements, so it stays null unless filled by
	 * deserialization.
	 */
	public List<SignedAgreement> getSignedAgreements() {
		return signedAgreements;
	}

}
