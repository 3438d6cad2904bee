package com.elterix.android.dashboard;

public abstract class DashboardRangeSwitchMap {
   /**
    * Maps DateRange ordinals to DAY 1, WEEK 2 and MONTH 3. A constant missing at run time leaves
    * its slot 0, which matches no case.
    */
   public static final int[] $SwitchMap$com$booker$android$dashboard$DashboardFragment$DateRange = new int[DashboardFragment.DateRange.values().length];

   static {
      try {
         $SwitchMap$com$booker$android$dashboard$DashboardFragment$DateRange[DashboardFragment.DateRange.DAY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$booker$android$dashboard$DashboardFragment$DateRange[DashboardFragment.DateRange.WEEK.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$booker$android$dashboard$DashboardFragment$DateRange[DashboardFragment.DateRange.MONTH.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
   }
}
