/*
 * Holds a lookup table from each EmployeePage constant's ordinal to a case number from 1 to 7. The
 * slot of any constant not listed below stays 0.
 */
package com.elterix.android.settings.employees;

public abstract class EmployeePageSwitchMap
{

    /**
     * Sized from values(), so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$com$booker$android$settings$employees$EmployeePage = new int[EmployeePage.values().length];

    static 
    {
        // Each assignment has its own catch, so an EmployeePage constant that is missing when the
        // class loads, which throws NoSuchFieldError, leaves only its own slot at 0 while the
        // other slots still fill in.
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.LIST.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.HOURS_SELECT.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.WEEK_SELECT.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.NEW.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror3) { }
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.DETAILS.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror4) { }
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.ACTIONS.ordinal()] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror5) { }
        try
        {
            $SwitchMap$com$booker$android$settings$employees$EmployeePage[EmployeePage.SCHEDULE.ordinal()] = 7;
        }
        catch (NoSuchFieldError nosuchfielderror6) { }
    }
}
