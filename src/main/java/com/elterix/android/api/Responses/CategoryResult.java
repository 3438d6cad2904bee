package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Treatment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Result object for retrieving service categories.
 */
public class CategoryResult extends BookerResult
{

	/**
	 * The categories arrive under the JSON key LookupOptions, not categories.
	 */
	@SerializedName("LookupOptions")
	private ArrayList<Treatment.Category> categories;

	/**
	 * Get service categories for current business.
	 *
	 * @return - service categories for current business.
	 */
	public ArrayList<Treatment.Category> getCategories()
	{
		return categories;
	}

}
