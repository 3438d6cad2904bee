package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Country;

/**
 * Class to model the countries returned from the API.
 */
public class CountriesResult extends BookerResult
{
	private Country[] countries;

	/**
	 * Returns the internal array itself, so changes by callers affect this result.
	 */
	public Country[] getResults()
	{
		return this.countries;
	}    
}
