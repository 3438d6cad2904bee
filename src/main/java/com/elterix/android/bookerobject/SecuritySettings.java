/*
 * Read-only holder for the API access token expiration duration, set only through deserialization.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

public class SecuritySettings implements Serializable {

	private int APIAccessTokenExpirationDuration;
	
	public int getAPIAccessTokenExpirationDuration(){
		return APIAccessTokenExpirationDuration;
	}
}
