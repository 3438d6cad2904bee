/*
 * Lets the user move through dashboard reports by day, week or month. onCreateView wires the
 * spinner, the arrows and the pager, then calls showRange, which rebuilds the pager adapter for
 * the current dateRange and jumps to CURRENT_PAGE. getRangeStart and getPageDate turn a page index
 * into a date using the shared selectedDate, dateRange and weekStartDay fields, so those must be
 * set before any page asks for its date.
 */
package com.elterix.android.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Host of the dashboard report: a range spinner (day, week, month), the date label with back and
 * forward arrows, and a pager whose pages are DashboardFragments, each given its TIME and RANGE.
 * Page 1000 is the range holding the selected date; each page step moves one range.
 */
public class DashboardPagerFragment extends Fragment {

    /**
     * A large start index leaves room to page back up to 1000 ranges before reaching index 0.
     */
    public static final int CURRENT_PAGE = 1000;

    public DateTime selectedDate = new DateTime();
    public DashboardFragment.DateRange dateRange = DashboardFragment.DateRange.DAY;
    public final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MMM d");
    public final DateTimeFormatter detailFormatter = DateTimeFormat.forPattern("EEE, MMM d, yyyy");
    public final DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMMM yyyy");
    public int weekStartDay;

    public ViewPager viewPager;
    public TextView dateLabel;
    public Spinner rangeSpinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The setting's value 1 becomes Joda's SUNDAY (7); any other value gives MONDAY (1).
        weekStartDay = GeneralSettings.getLocationGeneralSettings().getWeekStartDay() == 1 ? DateTimeConstants.SUNDAY : DateTimeConstants.MONDAY;
        View view = inflater.inflate(R.layout.fragment_dashboard_pager, container, false);
        viewPager = view.findViewById(R.id.dashboard_pager);
        dateLabel = view.findViewById(R.id.dashboard_date_label);
        rangeSpinner = view.findViewById(R.id.dashboard_range_spinner);

        // Both arrows use one listener class, told apart by the second argument: 0 for back, 1 for
        // forward.
        view.findViewById(R.id.dashboard_date_back).setOnClickListener(new DateNavClickListener(this, 0));
        view.findViewById(R.id.dashboard_date_forward).setOnClickListener(new DateNavClickListener(this, 1));
        viewPager.addOnPageChangeListener(new DashboardPageChangeListener(this, 0));

        rangeSpinner.setAdapter(new DashboardSpinnerAdapter(this, requireActivity()));
        rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner position indexes DateRange.values(), so the spinner's rows must keep
                // the enum's order.
                DashboardFragment.DateRange range = DashboardFragment.DateRange.values()[position];
                // Skips a report of the range already shown, such as the spinner's first selection
                // after showRange has run, so the pager is not rebuilt and the paged-to date is
                // kept.
                if (range != dateRange || viewPager.getAdapter() == null) {
                    showRange(range);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showRange(dateRange);
        return view;
    }

    /**
     * Pages the given range from the selected date.
     */
    public void showRange(DashboardFragment.DateRange range) {
        if (viewPager.getAdapter() != null) {
            // keeps the date the user paged to
            selectedDate = getPageDate(viewPager.getCurrentItem());
        }
        // dateRange changes only after the page date above is read, because getPageDate uses
        // dateRange to decode the old page; in the other order a week page would be read as a day.
        dateRange = range;
        viewPager.setAdapter(new DashboardPagerAdapter(this, getChildFragmentManager()));
        viewPager.setCurrentItem(CURRENT_PAGE, false);
        // The page-change handling is run directly for page 1000, so it also happens for the newly
        // built range.
        new DashboardPageChangeListener(this, 0).onPageSelected(CURRENT_PAGE);
    }

    /**
     * First day of the range that holds the selected date.
     */
    public DateTime getRangeStart() {
        DateTime day = selectedDate.withTimeAtStartOfDay();
        switch (dateRange) {
            case WEEK:
                // Days since the week's first day, kept in 0..6: a Wednesday (3) with a Monday (1)
                // start gives (3 - 1 + 7) % 7 = 2, and with a Sunday (7) start gives (3 - 7 + 7) %
                // 7 = 3.
                int back = (day.getDayOfWeek() - weekStartDay + 7) % 7;
                return day.minusDays(back);
            case MONTH:
                return day.withDayOfMonth(1);
            default:
                return day;
        }
    }

    /**
     * A date inside the range shown on the given page.
     */
    public DateTime getPageDate(int position) {
        int offset = position - CURRENT_PAGE;
        switch (dateRange) {
            case WEEK:
                // Weeks step in 7-day blocks from the week start: page 1002 gives the start plus
                // 14 days.
                return getRangeStart().plusDays(offset * 7);
            case MONTH:
                // Months step from the 1st, which every month has, so no day is clamped.
                return getRangeStart().plusMonths(offset);
            default:
                // Each day page is one day from the selected date: page 999 is the day before.
                return selectedDate.withTimeAtStartOfDay().plusDays(offset);
        }
    }
}
