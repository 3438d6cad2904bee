/*
 * Pairs a child with an int position; both fields are public and mutable.
 */
package com.elterix.android.calendar.drawer.child;

import com.elterix.android.bookerobject.crm.CRMChild;

public final class ChildSelection {
    public CRMChild child;
    public int position;
}
