/*
 * Turns a flat page layout into ordered sections of fields, and can then copy a customer's values
 * into those fields. The constructor builds and sorts the sections. fillIn and getAllFields then
 * walk that same section list.
 */
package com.elterix.android.bookerobject.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CRMPage implements Serializable{

    /**
     * Holds the sections in layout order; the constructor fills it and getPageSections returns it
     * directly.
     */
    private List<CRMPageSection> pageSections = new ArrayList<>();

    public CRMPage(CRMPageLayout crmPageLayout){

        CRMPageSection section = null;

        for(int i = 0; i < crmPageLayout.getItems().size(); i++ ){
            CRMPageLayoutItem pageLayoutItem = crmPageLayout.getItems().get(i);

            // item type 3 starts a new section
            if(pageLayoutItem.getPageLayoutItemType().getID() == 3){
                section = new CRMPageSection(pageLayoutItem.getLabel());
                pageSections.add(section);
            }
            else if(pageLayoutItem.getField() != null && pageLayoutItem.getField().getType() != null){

                // Fields that come before any header go into one unlabeled section, created the
                // first time it is needed. Every later field joins the most recently added
                // section.
                if(section == null){
                    section = new CRMPageSection("");
                    pageSections.add(section);
                }

                section.addField(pageLayoutItem.getField(), pageLayoutItem.getPosRow(), pageLayoutItem.getPosColumn());
            }
        }

        // Sorting runs only after all items are placed, so each section sees its complete set of
        // fields with their row and column.
        for(CRMPageSection crmPageSection : pageSections){
            crmPageSection.sort();
        }
    }

    /**
     * For each non-null page field, copies the value from the first CRMFieldValue whose key, cut
     * to int, equals the field's id; the break stops at that first match. Fields with no match
     * keep their current value.
     */
    public void fillIn(CRMChild crmChild) {

        for(CRMPageSection section : this.getPageSections()){
            for(CRMPageField field : section.getFields()){

                if(field != null) {
                    for(CRMFieldValue fieldValue : crmChild.getFieldValues()) {
                        if(fieldValue.getKey().intValue() == field.getFieldID()){
                            field.setValue(fieldValue.getValue());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the fields of all sections in order into a new list, skipping null entries. The
     * field objects in the new list are the same ones held by the sections.
     */
    public List<CRMPageField> getAllFields() {
        List<CRMPageField> fields = new ArrayList<>();

        for (CRMPageSection section : this.getPageSections()) {
            for (CRMPageField field : section.getFields()) {
                if (field != null)
                    fields.add(field);
            }
        }
        return fields;
    }

    public List<CRMPageSection> getPageSections() {
        return pageSections;
    }
}
