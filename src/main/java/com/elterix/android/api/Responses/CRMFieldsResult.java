package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.crm.CRMField;

import java.util.ArrayList;

/**
 * POJO for containing a list of CRMFields.
 */
public class CRMFieldsResult extends BookerResult {
    /**
     * Returned directly by getResult; null if the response lacks it.
     */
    private ArrayList<CRMField> fields;

    public ArrayList<CRMField> getResult()
    {
        return fields;
    }
}
