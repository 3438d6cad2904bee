/*
 * Describes a country and looks countries up in the list held by the shared DataBlock from
 * FragmentNavigator. Every static helper returns null when there is no data block or no list, and
 * countries compare by ID alone.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;

public class Country implements Serializable {

	/*
	 * Instance members
	 */
	public String callingCode;
	public String countryCode;
	public long iD;
	public String name;
	public String phoneFormat;

	public long getID() {
		return iD;
	}

	public String getName() {
		return name;
	}

	/*
	 * Static methods
	 */

	public static Country findCountryByID(long countryID) {
		// getCountries is called twice, and each call reads the current data block; the first
		// country with a matching ID wins.
		if (getCountries() != null)
			for (Country c : getCountries())
				if (c != null && c.iD == countryID)
					return c;
		return null;
	}

	public static Country findCountryByName(String countryName) {
		// Matching ignores case and skips null entries, and a null name returns null.
		if (countryName != null && getCountries() != null)
			for (Country c : getCountries())
				if (c != null && countryName.equalsIgnoreCase(c.name))
					return c;
		return null;
	}

	public static ArrayList<Country> getCountries() {
		DataBlock dataBlock = FragmentNavigator.getDataBlock();
		if (dataBlock != null) return dataBlock.getCountries();
		return null;
	}

	public static ArrayList<String> getCountriesStringArray() {
		if (getCountries() != null) {
			ArrayList<String> str = new ArrayList<String>();
			for (Country c : getCountries())
				if (c != null && c.name != null)
					str.add(c.name);
			// An existing but empty list gives an empty result, not null.
			return str;
		}
		return null;
	}

	public static void setCountries(ArrayList<Country> countries) {
		DataBlock dataBlock = FragmentNavigator.getDataBlock();
		if (dataBlock != null) dataBlock.setCountries(countries);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Country) if (((Country) o).iD == this.iD) return true;
		return false;
	}

	@Override
	public int hashCode() {
		return (int) (iD ^ (iD >>> 32));
	}

}
