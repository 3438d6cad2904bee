/*
 * Base for resources sent as Android Parcels: the ID goes first as a long, then subclass fields,
 * read back in the same order.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class Resource implements Parcelable, Serializable {
	
	@SerializedName("ID")
	private long iD = 0;
	
	public void setID(long value){iD = value;}
	
	public void setID(int value){iD = value;}
	
	public Resource() { }
	
	public Resource(Parcel in) {
		iD = in.readLong();
		
		// Runs before subclass field initializers, which would overwrite any values read here.
		readExtraFromParcel(in);
	}
	
	public long getID(){return iD;}

	public abstract int getResourceTypeID();
	public abstract void readExtraFromParcel(Parcel in);
	public abstract void writeExtraToParcel(Parcel out);
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(iD);
		
		this.writeExtraToParcel(out);
	}
	
}
