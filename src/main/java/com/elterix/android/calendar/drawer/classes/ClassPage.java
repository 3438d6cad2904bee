/*
 * Page names passed to the host's showPage to switch the class view.
 */
package com.elterix.android.calendar.drawer.classes;

public enum ClassPage {
    ROSTER,
    ADD_CUSTOMER,
    VIEW_CUSTOMER,
    CANCEL_PAGE,
    CANCEL_PAGE_LIST
}
