/*
 * Holds per-location booking settings and exposes them through read-only accessors, plus static
 * helpers that read or replace the copy kept in the AppSession data block. Both helpers check for
 * a missing data block first: the getter then returns null and the setter does nothing. Week start
 * day and display options are stored as nested objects and reported as integer IDs.
 */
package com.elterix.android.bookerobject;

import session.AppSession;

import java.io.Serializable;

public class GeneralSettings implements Serializable {
	
	/**
	 * Callers must handle null, which comes back whenever AppSession has no data block loaded.
	 */
	public static GeneralSettings getLocationGeneralSettings() {
		if (AppSession.getDataBlock() != null ) {
			return AppSession.getDataBlock().getGeneralSettings();
		} else {
			return null;
		}
	}

	/**
	 * Without a data block the new settings are dropped, so a later getLocationGeneralSettings
	 * call still returns null.
	 */
	public static void setLocationGeneralSettings(GeneralSettings generalSettings) {
		if(AppSession.getDataBlock() != null) {
			AppSession.getDataBlock().setGeneralSettings(generalSettings);
		}
	}
	
	/**
	 * Only canManageServices has a setter in this class; the other fields have no setter here.
	 */
	private boolean allowNegativeInventory;
	private WeekStartDay weekStartDay;
	private int maxEmployeeAppointments;
	private boolean allowOverage;
	private boolean allowResourceOverBooking;
	private boolean allowAppointmentsInPast;
	private int overageDuration;
	private boolean useCashRegister;
	private boolean useReceiptPrinter;
	private boolean enableCheckInInService;
	private boolean showCustomerPhotoTab;
	private boolean useBiDashboard;
	private DisplayOption serviceAppointmentDisplayOption;
	private DisplayOption classAppointmentDisplayOption;
	private int defaultCalendarResourceTypeID;
	private boolean requireTechnicianOnAvailabilitySearch;
	private boolean appointmentShowStartTime; 
	private boolean classAppointmentShowStartTime; 
	private SpaMembershipSettings spaMembershipSettings; 
	private boolean canManageServices;
	
	public boolean allowAppointmentsInPast() {
		return allowAppointmentsInPast;
	}

	public boolean allowNegativeInventory() {
		return allowNegativeInventory;
	}

	public boolean allowOverage() {
		return allowOverage;
	}

	public boolean allowResourceOverbooking() {
		return allowResourceOverBooking;
	}
	
	public boolean appointmentShowStartTime() {
		return appointmentShowStartTime;
	}

	public boolean canManageServices() {
		return canManageServices;
	}
	
	public boolean classAppointmentShowStartTime() {
		return classAppointmentShowStartTime;
	}

	/**
	 * Any ID except 1 counts as a Monday start, so IDs 2 and 7 both give true and only 1 gives
	 * false.
	 */
	public boolean doesWeekStartOnMonday() {
		return getWeekStartDay() != 1; // Sunday would be 1, all other days are non-1
	}
	
	/**
	 * Defined as the exact negation, so the two checks never both return true for one instance.
	 */
	public boolean doesWeekStartOnSunday() {
		return !doesWeekStartOnMonday();
	}
	
	public int getClassAppointmentDisplayOptionID() {
		// A missing option reports ID 1 instead of failing, so callers always get an integer.
		if (classAppointmentDisplayOption == null) { 
			return 1;
		}
		return DisplayOption.getOptionID(classAppointmentDisplayOption);
	}

	public int getDefaultCalendarResourceTypeID() {
		return defaultCalendarResourceTypeID;
	}

	public int getMaxEmployeeAppointments() {
		return maxEmployeeAppointments;
	}

	public int getOverageDuration()	{
		return overageDuration;
	}

	public int getServiceAppointmentDisplayOptionID() {
		// Same default as the class option: a null option yields 1.
		if (serviceAppointmentDisplayOption == null) { 
			return 1;
		}
		return DisplayOption.getOptionID(serviceAppointmentDisplayOption);
	}

	public SpaMembershipSettings getSpaMembershipSettings() {
		return spaMembershipSettings;
	}

	/**
	 * weekStartDay must be set, because getDayID calls getID on it directly; both week-start
	 * checks depend on this value.
	 */
	public int getWeekStartDay() {
		return WeekStartDay.getDayID(weekStartDay);
	}
	
	public boolean isEnableCheckInInService() {
		return enableCheckInInService;
	}

	public boolean requireTechnicianOnAvailabilitySearch() {
		return requireTechnicianOnAvailabilitySearch;
	}

	public void setCanManageServices(boolean can) {
		canManageServices = can;
	}

	public boolean useBiDashBoard() {
		return useBiDashboard;
	}
	
	public boolean useCashRegister() {
		return useCashRegister;
	}

	public boolean usePhotosTab() {
		return showCustomerPhotoTab;
	}

	public boolean useReceiptPrinter() {
		return useReceiptPrinter;
	}

	public static class WeekStartDay implements Serializable {
		
		/**
		 * Static entry point that lets the outer class read the private ID of a WeekStartDay.
		 */
		public static int getDayID(WeekStartDay weekStartDay) {
			return weekStartDay.getID();
		}

		private int iD;
		
		/**
		 * @return the ID
		 */
		private int getID() {
			return iD;
		}
	}

	
	public static class DisplayOption implements Serializable {
		
		/**
		 * Static entry point to the private ID; the name field has no accessor outside this nested
		 * class.
		 */
		public static int getOptionID(DisplayOption displayOption) {
			return displayOption.getID();
		}
		
		private int iD;
		private String name;
		
		/**
		 * @return the ID
		 */
		private int getID() {
			return iD;
		}

		/**
		 * @return the Name
		 */
		private String getName() {
			return name;
		}
	}
	
}
