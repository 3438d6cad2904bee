/*
 * Links a field and a user role to a permission blob, exposed through getters only. The constants
 * give codes for editable (1), read-only (2) and hidden (3). Nothing here compares them to the
 * blob.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.android.bookerobject.BookerBlob;

import java.io.Serializable;

public class CRMPermission implements Serializable{
    public  static final int CRMPERMISION_HIDDEN = 3;
    public  static final int   CRMPERMISION_READ_ONLY  = 2;
    public   static final int EDITABLE = 1;
    @SuppressWarnings("unused")
    private Long fieldID;
    @SuppressWarnings("unused")
    private BookerBlob permission;
    @SuppressWarnings("unused")
    private Long userRoleID;

    public Long getFieldID() {
        return fieldID;
    }

    public BookerBlob getPermission() {
        return permission;
    }

    public Long getUserRoleID() {
        return userRoleID;
    }

}
