/*
 * Carries optional display settings for a CRM field: length, decimal places and visible lines.
 * Each is a boxed Integer and is null when absent.
 */
package com.elterix.android.bookerobject.crm;

import java.io.Serializable;

public class CRMAdditionalInfo implements Serializable {

    private Integer length;
    private Integer decimalPlaces;
    private Integer visibleLines;

    private CRMAdditionalInfo() {}

    public Integer getDecimalPlaces() {
        return decimalPlaces;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getVisibleLines() {
        return visibleLines;
    }
}
