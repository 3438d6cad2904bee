/*
 * Supplies a ViewPager with 2000 DashboardFragment pages. Each page's Bundle holds the host's date
 * for its position under TIME, as epoch millis, and the host's range under RANGE.
 */
package com.elterix.android.dashboard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class DashboardPagerAdapter extends FragmentStatePagerAdapter {
   public final DashboardPagerFragment host;
   public final int pageCount;

   public DashboardPagerAdapter(DashboardPagerFragment host, FragmentManager fragmentManager) {
      super(fragmentManager);
      this.host = host;
      // Fixed count; the page change listener treats position 1000 as the current range, which
      // leaves 1000 pages on each side.
      this.pageCount = 2000;
   }

   @Override
   public final int getCount() {
      return this.pageCount;
   }

   @Override
   public Fragment getItem(int position) {
      Bundle args = new Bundle();
      args.putLong("TIME", host.getPageDate(position).getMillis());
      // Read when each page is created, so pages already built keep the range they were made with.
      args.putSerializable("RANGE", host.dateRange);
      DashboardFragment page = new DashboardFragment();
      page.setArguments(args);
      return page;
   }
}
