/*
 * Reacts to ViewPager page changes in one of three ways, chosen by kind. It can relabel a
 * DashboardPagerFragment's date text, forward scroll progress to a ScrollProgressListener, or move
 * a CircleIndicator. The target is stored as Object and cast on each call, so it must match the
 * kind given to the constructor or a ClassCastException follows. Scroll-state changes are ignored
 * for every kind.
 */
package com.elterix.android.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elterix.bookerandroid.R;

import me.relex.circleindicator.CircleIndicator;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import pager.ScrollProgressListener;

public final class DashboardPageChangeListener implements ViewPager.OnPageChangeListener {
   // 0: dashboard date label, 1: scroll progress forwarding, other: circle indicator
   public final int kind;
   public final Object target;

   public DashboardPageChangeListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      switch (this.kind) {
         case 1:
            ((ScrollProgressListener) this.target).onScrollProgress(positionOffset, position);
            return;
         default:
      }
   }

   @Override
   public final void onPageSelected(int position) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            DashboardPagerFragment fragment = (DashboardPagerFragment) target;
            TextView dateLabel = fragment.dateLabel;
            // Stays empty if the range ordinal is not 0, 1 or 2, in which case the label is
            // cleared.
            String text = "";
            // Page 1000 is the current range; others are offsets from it
            int offset = position - 1000;
            fragment.getRangeStart();
            int range = fragment.dateRange.ordinal();
            DateTimeFormatter formatter = fragment.dateFormatter;
            // Switches on the raw ordinal of dateRange, so the cases follow the enum's declaration
            // order rather than the constant names.
            switch (range) {
               case 0:
                  DateTime today = (new DateTime()).withTimeAtStartOfDay();
                  DateTime tomorrow = today.plusDays(1);
                  DateTime yesterday = today.minusDays(1);
                  // Day pages count from selectedDate, not from getRangeStart; position 998 shows
                  // two days before the selected date.
                  DateTime day = fragment.selectedDate.withTimeAtStartOfDay().plusDays(offset);

                  String dayName;
                  // Compares against midnight today in the default zone, so only an exact
                  // start-of-day match gets the today, yesterday or tomorrow string.
                  if (day.isEqual(today)) {
                     dayName = fragment.getActivity().getString(R.string.report_today);
                  } else if (day.isEqual(yesterday)) {
                     dayName = fragment.getActivity().getString(R.string.report_yesterday);
                  } else if (day.isEqual(tomorrow)) {
                     dayName = fragment.getActivity().getString(R.string.report_tomorrow);
                  } else {
                     dayName = formatter.print(day);
                  }

                  // Gives the day name or formatted date, then a comma and a space, then the
                  // detail-formatted date.
                  StringBuilder builder = new StringBuilder().append(dayName).append(", ");
                  builder.append(fragment.detailFormatter.print(day));
                  text = builder.toString();
                  break;
               case 1:
                  // Each page is one week: position 1003 starts 21 days after the range start, and
                  // the label runs from that day to six days later.
                  DateTime weekStart = fragment.getRangeStart().plusDays(offset * 7);
                  StringBuilder weekBuilder = new StringBuilder(formatter.print(weekStart));
                  weekBuilder.append(" - ");
                  weekBuilder.append(formatter.print(weekStart.plusDays(6)));
                  text = weekBuilder.toString();
                  break;
               case 2:
                  // Uses plusMonths, so position 999 shows the month before the range start
                  // whatever that month's length.
                  text = fragment.monthFormatter.print(fragment.getRangeStart().plusMonths(offset));
            }

            dateLabel.setText(text);
            break;
         case 1:
            break;
         default:
            CircleIndicator indicator = (CircleIndicator) target;
            // The indicator animates from the position it stored to the selected one; selecting
            // the stored position again is a no-op.
            indicator.animatePageSelected(position);
      }
   }
}
