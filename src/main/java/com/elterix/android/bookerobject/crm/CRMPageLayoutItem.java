/*
 * Read-only carrier for one layout item: a field and a field set with their ids, a label, a type
 * blob and a grid row and column. It has no setters and a private constructor.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.android.bookerobject.BookerBlob;

import java.io.Serializable;

public class CRMPageLayoutItem implements Serializable{

    private CRMField field;
    private Long fieldID;
    private CRMFieldSet fieldSet;
    private Long fieldSetID;
    private Long iD;
    private String label;
    private BookerBlob pageLayoutItemType;
    private Integer posColumn;
    /**
     * posRow is the key CRMPageLayout.sortLayout orders by. Both positions are boxed and may be
     * null.
     */
    private Integer posRow;
    @SuppressWarnings("unused")
    private CRMPageField pageField;

    private CRMPageLayoutItem() {
    }

    public CRMField getField() {
        return field;
    }

    public Long getFieldID() {
        return fieldID;
    }

    public CRMFieldSet getFieldSet() {
        return fieldSet;
    }

    public Long getFieldSetID() {
        return fieldSetID;
    }

    public String getLabel() {
        return label;
    }

    public BookerBlob getPageLayoutItemType() {
        return pageLayoutItemType;
    }

    public Integer getPosColumn() {
        return posColumn;
    }

    public Integer getPosRow() {
        return posRow;
    }

    public Long getiD() {
        return iD;
    }
}
