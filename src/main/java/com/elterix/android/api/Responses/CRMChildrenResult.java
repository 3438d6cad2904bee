package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.crm.CRMChild;

import java.util.ArrayList;

/**
 * POJO for containing a list of CRMChildren.
 */
public class CRMChildrenResult extends BookerResult
{
    /**
     * Returned directly by getResult; null if the response lacks it.
     */
    private ArrayList<CRMChild> children;

    public ArrayList<CRMChild> getResult()
    {
        return children;
    }
}
