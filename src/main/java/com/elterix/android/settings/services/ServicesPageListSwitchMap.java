/*
 * Static table that turns each ServicesPage ordinal into a fixed case number from 1 to 10, so a
 * switch can dispatch on numbers that do not depend on the enum's declaration order.
 */
package com.elterix.android.settings.services;

public abstract class ServicesPageListSwitchMap
{

    /**
     * Sized to the enum's length, so any page not assigned below keeps the default 0. The numbers
     * follow this block's order, not the enum's: EMPLOYEE_SELECT gets 7 and DURATION gets 8, even
     * though DURATION is declared first.
     */
    public static final int $SwitchMap$com$booker$android$settings$services$ServicesPage[];

    static
    {
        $SwitchMap$com$booker$android$settings$services$ServicesPage = new int[ServicesPage.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time throws
        // NoSuchFieldError only for its own slot and the rest still fill in.
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.LIST.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.DETAILS.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.NEW.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.EDIT.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.CATEGORY_LIST.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.SUBCATEGORY_LIST.ordinal()] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.EMPLOYEE_SELECT.ordinal()] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            // DURATION has ordinal 6 in the enum, so slot 6 holds 8.
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.DURATION.ordinal()] = 8;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.ROOM_SELECT.ordinal()] = 9;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.CUSTOMER_TYPE.ordinal()] = 10;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
