/*
 * Carries the business configurations returned by the API; the getter returns the deserialized
 * list as is, which may be null.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.BusinessConfiguration;

import java.util.ArrayList;

/**
 *    Result business configurations API call
 */

public class BusinessConfigurationsResult extends BookerResult
{
    private ArrayList<BusinessConfiguration> businessConfigurations;
    
    public ArrayList<BusinessConfiguration> getBusinessConfigurations()
    {
        return businessConfigurations;
    }
}
