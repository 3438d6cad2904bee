/*
 * Read-only holder for a state's abbreviation, ID and name, filled only through deserialization.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class State implements Serializable {

	private String abbr;
	private Long iD;
	private String name;
	
	//*** Getters ***
	public String getAbbr(){return abbr;}
	public String getName(){return name;}
	public Long getiD(){return iD;}
}
