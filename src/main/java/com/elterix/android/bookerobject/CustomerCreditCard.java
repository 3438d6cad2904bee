/*
 * Holds one stored card linked to a customer: the nested card details, the card, customer, spa and
 * record IDs, and flags for default and re-authenticated. Android rebuilds it from a Parcel
 * through CREATOR and the Parcel constructor, which reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Each ID and flag is a boxed value
 * sent with writeValue and readValue, so null survives the round trip.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomerCreditCard implements Parcelable, Serializable
{
	public static final String AMEX = "AmericanExpress";
	public static final String DINERS_CLUB = "DinersClub";
	public static final String DISCOVER = "Discover";
	public static final String MASTER_CARD = "MasterCard";
	public static final String VISA = "Visa";

	/**
	 * Android looks up this static field by name to rebuild instances, and createFromParcel passes
	 * the parcel to the Parcel constructor.
	 */
	public static final Parcelable.Creator<CustomerCreditCard> CREATOR =
			new Parcelable.Creator<CustomerCreditCard>()
	{
		public CustomerCreditCard createFromParcel(Parcel source)
		{
			return new CustomerCreditCard(source);
		}

		public CustomerCreditCard[] newArray(int size)
		{
			return new CustomerCreditCard[size];
		}
	};

	private CreditCard creditCard;
	private Long creditCardID;
	private Long customerID;
	public Long iD;
	private Boolean isDefault;
	/**
	 * No setter is shown for spaID, so the shown code assigns it only when reading from a Parcel.
	 */
	private Long spaID;
	private Boolean isCloverCardReAuthenticated;

	public CustomerCreditCard()
	{
	}

	public CustomerCreditCard(Parcel parcel)
	{
		// The CreditCard class loader lets the parcel resolve the nested type, and a null card
		// written by writeParcelable reads back as null.
		creditCard = parcel.readParcelable(CreditCard.class.getClassLoader());
		creditCardID = (Long)parcel.readValue(Long.class.getClassLoader());
		customerID = (Long)parcel.readValue(Long.class.getClassLoader());
		iD = (Long)parcel.readValue(Long.class.getClassLoader());
		isDefault = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
		spaID = (Long)parcel.readValue(Long.class.getClassLoader());
		isCloverCardReAuthenticated = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public CreditCard getCreditCard()
	{
		return creditCard;
	}

	public Long getCreditCardID()
	{
		return creditCardID;
	}

	public Long getCustomerID()
	{
		return customerID;
	}

	public Long getSpaID()
	{
		return spaID;
	}

	public Long getiD()
	{
		return iD;
	}

	/**
	 * Returns a Boolean that may be null, so unboxing it in a boolean condition throws
	 * NullPointerException.
	 */
	public Boolean isCloverCardReAuthenticated()
	{
		return isCloverCardReAuthenticated;
	}

	public Boolean isDefault()
	{
		return isDefault;
	}

	public void setCloverCardReAuthenticated(Boolean isCloverCardReAuthenticated)
	{
		this.isCloverCardReAuthenticated = isCloverCardReAuthenticated;
	}

	public void setCreditCard(CreditCard creditCard)
	{
		this.creditCard = creditCard;
	}

	public void setCreditCardID(Long creditCardID)
	{
		this.creditCardID = creditCardID;
	}

	public void setCustomerID(Long customerID)
	{
		this.customerID = customerID;
	}

	public void setDefault(Boolean aDefault)
	{
		isDefault = aDefault;
	}

	public void setID(Long iD)
	{
		this.iD = iD;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order here is the read order of the Parcel constructor: card first, then the six
		// boxed values.
		dest.writeParcelable(creditCard, flags);
		dest.writeValue(creditCardID);
		dest.writeValue(customerID);
		dest.writeValue(iD);
		dest.writeValue(isDefault);
		dest.writeValue(spaID);
		dest.writeValue(isCloverCardReAuthenticated);
	}
}
