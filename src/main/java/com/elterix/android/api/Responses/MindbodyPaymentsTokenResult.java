/*
 * Result carrying one payments token string, read through its single getter.
 */
package com.elterix.android.api.Responses;

public class MindbodyPaymentsTokenResult extends BookerResult
{

    private String mindbodyPaymentsToken;
    

    public String getMindbodyPaymentsToken()
    {
        return mindbodyPaymentsToken;
    }
}
