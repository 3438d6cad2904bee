/*
 * Holds one CRM page layout from the response; getResult returns it directly, and it may be null.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.crm.CRMPageLayout;

/**
 * POJO for containing a CRMPageLayout.
 */
public class CRMPageLayoutResult extends BookerResult {
    private CRMPageLayout pageLayout;

    public CRMPageLayout getResult()
    {
        return pageLayout;
    }
}
