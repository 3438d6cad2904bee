/*
 * Groups CRM fields under a named set with a standard type id and a repeatable flag. The
 * constructor is private, and getFields returns the stored list itself rather than a copy.
 */
package com.elterix.android.bookerobject.crm;

import java.io.Serializable;
import java.util.ArrayList;

public class CRMFieldSet implements Serializable {

    private Long iD;
    private String name;
    private Long standardTypeID;
    private boolean isRepeatable;
    private ArrayList<CRMField> fields;

    private CRMFieldSet() {}

    public ArrayList<CRMField> getFields() {
        return fields;
    }

    public Long getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public Long getStandardTypeID() {
        return standardTypeID;
    }

    public boolean isRepeatable() {
        return isRepeatable;
    }
}
