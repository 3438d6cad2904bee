/*
 * Names every page the services settings container can show; showPage builds a fragment for each
 * one.
 */
package com.elterix.android.settings.services;

public enum ServicesPage
{
    LIST,

    NEW,

    EDIT,

    DETAILS,

    CATEGORY_LIST,

    SUBCATEGORY_LIST,

    DURATION,

    EMPLOYEE_SELECT,

    ROOM_SELECT,

    CUSTOMER_TYPE;

    ServicesPage()
    {
    }
}
