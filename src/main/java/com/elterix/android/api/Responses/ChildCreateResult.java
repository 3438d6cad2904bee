/*
 * Holds the child record returned after creation, plus the base result fields.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.crm.CRMChild;

public class ChildCreateResult extends BookerResult
{
    CRMChild child;

    public CRMChild getChild()
    {
        return child;
    }
}
