/*
 * Describes one CRM field definition: label, help text, required flags, a type blob, options,
 * per-role permissions and an optional standard-field blob. getFieldType and getStandardFieldType
 * turn the numeric ids inside those blobs into the nested enums. canUserEdit and canUserView match
 * the current user's roles against the permission list, and findOption looks up one option by id.
 * The static pair reads and writes the shared field list on FragmentNavigator's data block and
 * returns an empty list when there is none.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.android.bookerobject.BookerBlob;
import com.elterix.android.bookerobject.User;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CRMField implements Serializable {


    /**
     * Phone kinds keyed by the id in standardFieldType; getStandardFieldType maps ids 4, 5 and 6
     * to these constants.
     */
    public enum StandardFieldType {
        HOME_PHONE(4),
        MOBILE_PHONE(5),
        WORK_PHONE(6);

        Integer id;

        StandardFieldType(Integer id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }
    }

    /**
     * getID returns the id each constant carries, but getFieldType uses its own id chain rather
     * than reading these ids.
     */
    public enum CRMFieldType {
        SINGLE_LINE(1),
        MULTI_LINE(2),
        CHECK_BOX(3),
        EMAIL(5),
        PHONE(6),
        SINGLE_OPTION(7),
        MULTI_SELECT_OPTION(8),
        ADDRESS(13),
        CUSTOMER_LOOK_UP(15),
        SUMMARY_LIST(20),
        READ_ONLY_TEXT(21),
        EMPLOYEE_LOOK_UP(23),
        DATE(24),
        SEPARATOR(1001),
        NUMBER(10);

        Integer id;

        CRMFieldType(Integer id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }
    }

    private BookerBlob ownerType;
    private Long iD;
    private String label;
    private String description;
    private String helpText;
    private String columnName;
    private boolean isRequired;
    private boolean isRequiredBeforeOverride;
    private boolean isSummaryField;
    private boolean isIncludedByDefault;
    private boolean isAuditable;
    private boolean isCustom;
    private boolean usedInBusinessLogic;
    private Long entityOwnerID;
    private Long defaultValueID;
    private Long additionalInfoID;
    private BookerBlob type;
    private String typeDescr;
    private CRMAdditionalInfo additionalInfo;
    private CRMValue defaultValue;
    private Long fieldSetID;
    private String fieldSetName;
    private List<CRMPermission> permissions;
    private List<CRMFieldOption> fieldOptions;
    private boolean isStandard;
    private BookerBlob standardFieldType;
    private boolean isDynamic;
    private boolean isStatic;
    private BookerBlob summaryType;

    /**
     * Returns a new empty list, not null, when there is no data block; anything added to that list
     * is not stored.
     */
    public static List<CRMField> getCRMFields() {
        if (FragmentNavigator.getDataBlock() != null)
            return FragmentNavigator.getDataBlock().getCRMFields();
        return new ArrayList<CRMField>();
    }

    /**
     * The given list is dropped when there is no data block.
     */
    public static void setCRMFields(ArrayList<CRMField> crmFields) {
        if (FragmentNavigator.getDataBlock() != null) {
                FragmentNavigator.getDataBlock().setCRMFields(crmFields);
            }
    }

    /**
     * Returns true as soon as any of the current user's role ids has a permission entry with
     * permission id 1. For roles [10, 11] and a single entry (role 11, id 1), it returns true on
     * the second role. Entries with any other permission id never count.
     */
    public boolean canUserEdit() {
        // Boxed so it can be compared through equals with the boxed permission id below.
        Long editPermissionId = new Long(1L);
        for (Long userRoleId : User.getCurrentUser().getUserRoleIds()) {
            for (CRMPermission permission : permissions) {
                if (permission.getUserRoleID().equals(userRoleId) && new Long(permission.getPermission().getID()).equals(editPermissionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Iterates getUserRoles() and grants viewing when a matching role has any permission id other
     * than 3. A role whose only entry has id 1 can view, one whose only entry has id 3 cannot, and
     * a role with no entry cannot either.
     */
    public boolean canUserView() {
        Long permissionId = new Long(3);

        for (Long userRoleId : User.getCurrentUser().getUserRoles()) {
            for (CRMPermission permission : permissions) {
                if (permission.getUserRoleID().equals(userRoleId) && !new Long(permission.getPermission().getID()).equals(permissionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches only when entityID equals this field's iD. It then returns the first option whose
     * iD equals entityFieldID, or null if none does.
     */
    public CRMFieldOption findOption(long entityOwnerID, long entityID, long entityFieldID){
        if (iD == entityID) {
            for(CRMFieldOption option : fieldOptions){
                if(option.getiD() == entityFieldID){
                    return option;
                }
            }
        }
        return null;
    }

    public CRMAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public Long getAdditionalInfoID() {
        return additionalInfoID;
    }

    public String getColumnName() {
        return columnName;
    }

    public CRMValue getDefaultValue() {
        return defaultValue;
    }

    public Long getDefaultValueID() {
        return defaultValueID;
    }

    public String getDescription() {
        return description;
    }

    public Long getEntityOwnerID() {
        return entityOwnerID;
    }

    public List<CRMFieldOption> getFieldOptions() {
        return fieldOptions;
    }

    public Long getFieldSetID() {
        return fieldSetID;
    }

    public String getFieldSetName() {
        return fieldSetName;
    }

    /**
     * Maps type.getID() through a fixed chain: ids 1, 2, 3, 5, 6, 7, 8, 13, 15, 23 and 10 go to
     * the constant with that id, and both 4 and 24 go to DATE. A null blob or an unlisted id such
     * as 20, 21 or 1001 gives null, so callers must handle null.
     */
    public CRMFieldType getFieldType() {

        CRMFieldType type = null;

        if (this.type != null) {
            long id = this.type.getID();

            if (id == 1) {
                type = CRMFieldType.SINGLE_LINE;
            } else if (id == 2) {
                type = CRMFieldType.MULTI_LINE;
            } else if (id == 3) {
                type = CRMFieldType.CHECK_BOX;
            } else if (id == 4) {
                type = CRMFieldType.DATE;
            } else if (id == 5) {
                type = CRMFieldType.EMAIL;
            } else if (id == 6) {
                type = CRMFieldType.PHONE;
            } else if (id == 7) {
                type = CRMFieldType.SINGLE_OPTION;
            } else if (id == 8) {
                type = CRMFieldType.MULTI_SELECT_OPTION;
            } else if (id == 13) {
                type = CRMFieldType.ADDRESS;
            } else if (id == 24) {
                type = CRMFieldType.DATE;
            } else if (id == 15) {
                type = CRMFieldType.CUSTOMER_LOOK_UP;
            } else if (id == 23) {
                type = CRMFieldType.EMPLOYEE_LOOK_UP;
            } else if (id == 10) {
                type = CRMFieldType.NUMBER;
            }
        }
        return type;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getLabel() {
        return label;
    }

    public BookerBlob getOwnerType() {
        return ownerType;
    }

    public List<CRMPermission> getPermissions() {
        return permissions;
    }

    /**
     * Returns null when the blob is null or its id is anything other than 4, 5 or 6;
     * getStandardFieldTypeBlob gives the raw blob instead.
     */
    public StandardFieldType getStandardFieldType() {
        if (standardFieldType != null) {
            if (standardFieldType.getID() == 4) {
                return StandardFieldType.HOME_PHONE;
            } else if (standardFieldType.getID() == 5) {
                return StandardFieldType.MOBILE_PHONE;
            } else if (standardFieldType.getID() == 6) {
                return StandardFieldType.WORK_PHONE;
            }
        }
        return null;
    }

    public BookerBlob getStandardFieldTypeBlob() {
        return standardFieldType;
    }

    public BookerBlob getSummaryType() {
        return summaryType;
    }

    public BookerBlob getType() {
        return type;
    }

    public String getTypeDescr() {
        return typeDescr;
    }

    public Long getiD() {
        return iD;
    }

    public boolean isAuditable() {
        return isAuditable;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public boolean isIncludedByDefault() {
        return isIncludedByDefault;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isRequiredBeforeOverride() {
        return isRequiredBeforeOverride;
    }

    public boolean isStandard() {
        return isStandard;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public boolean isSummaryField() {
        return isSummaryField;
    }

    public boolean isUsedInBusinessLogic() {
        return usedInBusinessLogic;
    }
}
