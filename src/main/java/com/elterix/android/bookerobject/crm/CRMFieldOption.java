/*
 * Holds one selectable option of a CRM field: label, position, an "other" flag and the ids of its
 * field and field override. CRMField.findOption matches options by their iD.
 */
package com.elterix.android.bookerobject.crm;

import java.io.Serializable;

public class CRMFieldOption implements Serializable {

    private Long fieldID;
    private Long fieldOverrideID;
    private Long iD;
    private String label;
    private boolean isOther;
    private Integer pos;

    private CRMFieldOption() {}

    public Long getFieldID() {
        return fieldID;
    }

    public Long getFieldOverrideID() {
        return fieldOverrideID;
    }

    public String getLabel() {
        return label;
    }

    public Integer getPos() {
        return pos;
    }

    public Long getiD() {
        return iD;
    }

    public boolean isOther() {
        return isOther;
    }
}
