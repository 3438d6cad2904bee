package com.elterix.android.dashboard;

import androidx.fragment.app.c1_2;
import androidx.fragment.app.m1_2;

public final class DashboardPagerAdapter extends m1_2 {
   public final DashboardPagerFragment host;
   public final int pageCount;

   public DashboardPagerAdapter(DashboardPagerFragment host, c1_2 fragmentManager) {
      super(fragmentManager);
      this.host = host;
      // 2000 pages with page 1000 as the current range give 1000 ranges back and 999 forward.
      this.pageCount = 2000;
   }

   @Override
   public final int getCount() {
      return this.pageCount;
   }
}
