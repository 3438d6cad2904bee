/*
 * Handles taps on the dashboard's date arrows by moving the fragment's view pager one page and
 * logging the direction through the shared Analytics instance, which is created on first use.
 */
package com.elterix.android.dashboard

import analytics.Analytics
import android.view.View

class DateNavClickListener(val fragment : DashboardPagerFragment, val direction : Int) : View.OnClickListener
{
	//		Methods
	override fun onClick(v : View?)
	{
		// Direction 0 pages back, any other value pages forward
		if (direction == 0)
		{
			fragment.viewPager.currentItem--
			if (Analytics.instance == null)
			{
				// Creating the shared instance lazily keeps the `!!` dereferences below from
				// throwing when no instance exists yet.
				Analytics.instance = Analytics()
			}
			val analytics = Analytics.instance!!
			if (Analytics.instance == null)
			{
				Analytics.instance = Analytics()
			}
			Analytics.instance!!.logEvent("DASHBOARD_INCREMENT_DATE_BACK", analytics.buildEventAttributes())
		}
		else
		{
			if (Analytics.instance == null)
			{
				Analytics.instance = Analytics()
			}
			val analytics = Analytics.instance!!
			if (Analytics.instance == null)
			{
				Analytics.instance = Analytics()
			}
			Analytics.instance!!.logEvent("DASHBOARD_INCREMENT_DATE_FORWARD", analytics.buildEventAttributes())
			// The forward branch moves the pager after logging, while the back branch moves it
			// before logging.
			fragment.viewPager.currentItem++
		}
	}
}
