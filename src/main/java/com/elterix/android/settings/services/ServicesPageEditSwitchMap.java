/*
 * Static lookup from a ServicesPage ordinal to a case number: NEW gives 1, EDIT gives 2, and every
 * other page gives 0.
 */
package com.elterix.android.settings.services;

public abstract class ServicesPageEditSwitchMap
{
    /**
     * Indexed by ordinal(), so reordering the enum keeps each page's number.
     */
    public static final int $SwitchMap$com$booker$android$settings$services$ServicesPage[];
    static
    {
        $SwitchMap$com$booker$android$settings$services$ServicesPage = new int[ServicesPage.values().length];

        // Each catch lets the table still build if a constant is absent at run time, leaving that
        // slot at 0.
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.NEW.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$services$ServicesPage[ServicesPage.EDIT.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
