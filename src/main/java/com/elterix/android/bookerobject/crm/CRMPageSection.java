/*
 * Groups page fields under a title and hands them back ordered by row, then column. Adding a field
 * stamps its row and column and marks the order as stale. getFields sorts the list before
 * returning it while the order is marked stale. The CRMField overload turns a field definition
 * into a CRMPageField, mapping its type id and copying the required flag, additional info and
 * default value.
 */
package com.elterix.android.bookerobject.crm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CRMPageSection {
    private String mTitle;
    private List<CRMPageField> mFields;
    private boolean mValidSort;

    public CRMPageSection(String title) {
        mTitle = title;
        mFields = new ArrayList<>();
        mValidSort = false;
    }


    /**
     * A null field is ignored. The given row and column overwrite whatever the field held. Adding
     * the same field twice keeps both entries, because nothing checks for duplicates.
     */
    public void addField(CRMPageField field, int row, int column) {
        if (field != null) {
            field.setColumn(column);
            field.setRow(row);
            mFields.add(field);
            mValidSort = false;
        }
    }

    /**
     * Places the field at row 0, column 0. Fields added this way sort before later rows and keep
     * their insertion order among themselves.
     */
    public void addField(CRMPageField field) {
        addField(field, 0, 0);
    }

    public void addField(CRMField field, int row, int column) {
        if (field != null) {
            long fieldID = field.getiD();
            long fieldTypeID = field.getType().getID();
            boolean required = field.isRequired();
            CRMPageFieldType fieldType = CRMPageField.getCRMPageFieldTypeForID(fieldTypeID);
            String fieldLabel = field.getLabel();
            List<CRMFieldOption> fieldOptions = field.getFieldOptions();

            CRMPageField pageField = new CRMPageField(fieldID, fieldLabel, fieldType, fieldOptions);
            pageField.setRequired(required);
            pageField.setAdditionalInfo(field.getAdditionalInfo());
            pageField.setDefaultValue(field.getDefaultValue());

            addField(pageField, row, column);
        }
    }

    /**
     * Sorts in place while mValidSort is false. It returns the internal list itself, so changes
     * made by the caller affect this section.
     */
    public List<CRMPageField> getFields() {
        if (!mValidSort) {
            sort();
        }
        return mFields;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Orders by row ascending, then column ascending. For example, (1,2), (0,5), (1,0) becomes
     * (0,5), (1,0), (1,2). Equal row and column compare as 0, so the stable sort keeps insertion
     * order.
     */
    public void sort() {
        Collections.sort(mFields, new Comparator<CRMPageField>() {
            @Override
            public int compare(CRMPageField crmPageField, CRMPageField t1) {
                if (crmPageField.getRow() == t1.getRow()) {
                    if (crmPageField.getColumn() < t1.getColumn()) {
                        return -1;
                    } else if (crmPageField.getColumn() > t1.getColumn()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    if (crmPageField.getRow() < t1.getRow()) {
                        return -1;
                    }
                }
                return 1;
            }
        });
    }
}
