/*
 * Holds a dashboard summary: headline metrics for revenue, appointments booked, schedule filled
 * and new customers, appointment counts per day and per hour, and ranked lists of customers and
 * services. The nested row types in these lists extend DashboardItem, so a view can show any of
 * them as a title, a value and a photo URL. No setter or constructor in this code assigns the
 * fields. Only getAppointmentsCountByHour changes data: it sorts its list by hour each time it is
 * called.
 */
package com.elterix.android.bookerobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DashboardReport
{
	private AppointmentsBooked appointmentsBooked;
	private ArrayList<AppointmentCount> appointmentsCountByDay;
	private ArrayList<AppointmentCount> appointmentsCountByHour;
	private NewCustomers newCustomers;
	private ScheduleBooked percentScheduleBooked;
	private ArrayList<DashboardCustomerByQuantity> topCustomersByQuantity;
	private ArrayList<DashboardCustomerBySpend> topCustomersBySpend;
	private ArrayList<DashboardServiceByQuantity> topServicesByQuantity;
	private ArrayList<DashboardServiceByRevenue> topServicesByRevenue;
	private TotalRevenue totalRevenue;

	public AppointmentsBooked getAppointmentsBooked()
	{
		return appointmentsBooked;
	}

	/**
	 * The day list is returned in its stored order, without sorting.
	 */
	public ArrayList<AppointmentCount> getAppointmentsCountByDay()
	{
		return appointmentsCountByDay;
	}

	/**
	 * Sorts the stored list in place, so every holder of the list sees the new order. The order is
	 * numeric by getTime: sections "14", "9" and "10" come back as 9, 10, 14, where string order
	 * would give "10", "14", "9".
	 */
	public ArrayList<AppointmentCount> getAppointmentsCountByHour()
	{
		// sort in time ascending order
		if (appointmentsCountByHour != null)
		{
			Collections.sort(appointmentsCountByHour, new Comparator<AppointmentCount>()
			{
				@Override
				public int compare(AppointmentCount first, AppointmentCount second)
				{
					final int firstTime = first.getTime();
					final int secondTime = second.getTime();
					// This gives the same result as Integer.compare(firstTime, secondTime). Equal
					// hours keep their previous order because Collections.sort is stable.
					if (firstTime > secondTime)
						return 1;
					else if (firstTime < secondTime)
						return -1;
					else
						return 0;
				}
			});
		}
		return appointmentsCountByHour;
	}

	public NewCustomers getNewCustomers()
	{
		return newCustomers;
	}

	public ScheduleBooked getPercentScheduleBooked()
	{
		return percentScheduleBooked;
	}

	public ArrayList<DashboardCustomerByQuantity> getTopCustomersByQuantity()
	{
		return topCustomersByQuantity;
	}

	public ArrayList<DashboardCustomerBySpend> getTopCustomersBySpend()
	{
		return topCustomersBySpend;
	}

	public ArrayList<DashboardServiceByQuantity> getTopServicesByQuantity()
	{
		return topServicesByQuantity;
	}

	public ArrayList<DashboardServiceByRevenue> getTopServicesByRevenue()
	{
		return topServicesByRevenue;
	}

	public TotalRevenue getTotalRevenue()
	{
		return totalRevenue;
	}

	/**
	 * Base for a ranked-list row. getPhotoUrl returns null unless overridden, and both customer
	 * rows override it to return "" instead.
	 */
	public abstract static class DashboardItem
	{
		public abstract String getTitle();
		public abstract String getValue();
		public String getPhotoUrl()
		{
			return null;
		}
	}

	public static class DashboardMetric
	{
		private float amount;
		private int average;
		private int progress;

		public float getAmount()
		{
			return amount;
		}

		public int getAverage()
		{
			return average;
		}

		public int getProgress()
		{
			return progress;
		}
	}

	public static class DashboardServiceByQuantity extends DashboardItem
	{
		private String name;
		private int amount;

		@Override
		public String getTitle()
		{
			return name;
		}

		@Override
		public String getValue()
		{
			// The count is shown as plain decimal text, for example 12 becomes "12".
			return String.valueOf(amount);
		}
	}

	public static class DashboardServiceByRevenue extends DashboardItem
	{
		private String name;
		private Currency amount;
		@Override
		public String getTitle()
		{
			return name;
		}

		@Override
		public String getValue()
		{
			return amount.toString();
		}
	}

	public static class DashboardCustomerByQuantity extends DashboardItem
	{
		private int iD;
		private int amount;
		private String fullName;
		private String photoUrl;

		public String getFullName()
		{
			return fullName;
		}

		@Override
		public String getPhotoUrl()
		{
			// Returns "" when no photo URL was set, so callers get a non-null string, unlike the
			// base class default.
			return photoUrl == null ? "" : photoUrl;
		}

		@Override
		public String getTitle()
		{
			// The title is the customer's full name, which may be null.
			return getFullName();
		}

		@Override
		public String getValue()
		{
			return String.valueOf(amount);
		}

		public int getiD()
		{
			return iD;
		}
	}

	public static class DashboardCustomerBySpend extends DashboardItem
	{
		private int iD;
		private Currency amount;
		private String fullName;
		private String photoUrl;

		public Currency getAmount()
		{
			return amount;
		}

		public String getFullName()
		{
			return fullName;
		}

		@Override
		public String getPhotoUrl()
		{
			return photoUrl == null ? "" : photoUrl;
		}

		@Override
		public String getTitle()
		{
			return getFullName();
		}

		@Override
		public String getValue()
		{
			// The text goes through getAmount, so it is the same string as the stored Currency's
			// toString.
			return getAmount().toString();
		}

		public int getiD()
		{
			return iD;
		}
	}

	/**
	 * Revenue amounts are Currency objects, while progress is a plain int.
	 */
	public static class TotalRevenue
	{
		private Currency amount;
		private int progress;
		private Currency yourAverage;

		public Currency getAmount()
		{
			return amount;
		}

		public int getProgress()
		{
			return progress;
		}

		public Currency getYourAverage()
		{
			return yourAverage;
		}
	}

	public static class AppointmentsBooked
	{
		private int amount;
		private int progress;
		private int yourAverage;

		public int getAmount()
		{
			return amount;
		}

		public int getProgress()
		{
			return progress;
		}

		public int getYourAverage()
		{
			return yourAverage;
		}
	}

	/**
	 * amount and yourAverage are floats, so they can hold fractional values, unlike the int fields
	 * of AppointmentsBooked.
	 */
	public static class ScheduleBooked
	{
		private float amount;
		private int progress;
		private float yourAverage;

		public float getAmount()
		{
			return amount;
		}

		public int getProgress()
		{
			return progress;
		}

		public float getYourAverage()
		{
			return yourAverage;
		}
	}

	public static class NewCustomers
	{
		private float amount;
		private int progress;
		private float yourAverage;

		public float getAmount()
		{
			return amount;
		}

		public int getProgress()
		{
			return progress;
		}

		public float getYourAverage()
		{
			return yourAverage;
		}
	}

	public static class AppointmentCount
	{
		private String sectionName;
		private int amount;

		public int getAmount()
		{
			return amount;
		}
		public String getSectionName()
		{
			return sectionName;
		}

		/**
		 * Reads the hour from sectionName: for example "9" gives 9 and null gives 0, so a null
		 * section sorts first. Text that is not an integer, such as "9am", throws
		 * NumberFormatException, including while sorting.
		 */
		public int getTime()
		{
			return sectionName != null ? Integer.parseInt(sectionName) : 0;
		}
	}
}
