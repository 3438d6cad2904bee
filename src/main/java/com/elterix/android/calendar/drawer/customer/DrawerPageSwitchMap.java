/*
 * Maps DrawerPage ordinals to switch case numbers once, when the class loads.
 */
package com.elterix.android.calendar.drawer.customer;

import com.elterix.android.calendar.drawer.DrawerPage;

// Switch lookup table for the phone edit pages of DrawerPage
public abstract class DrawerPageSwitchMap {
    public static final int[] $SwitchMap$com$booker$android$calendar$drawer$DrawerPage;

    static {
        // Sized to every constant; constants not listed keep 0, outside the cases 1 to 3.
        int[] map = new int[DrawerPage.values().length];
        // Each NoSuchFieldError catch leaves that entry at 0 if the constant is missing at run
        // time, so the table still loads.
        try {
            map[DrawerPage.PHONE_EDIT_COUNTRY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DrawerPage.PHONE_EDIT_CARRIER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[DrawerPage.PHONE_EDIT_PHONETYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$booker$android$calendar$drawer$DrawerPage = map;
    }
}
