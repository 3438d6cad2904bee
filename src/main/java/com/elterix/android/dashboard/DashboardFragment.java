/*
 * Shows a booking dashboard for one day, week or month around a date passed in the fragment
 * arguments. onCreateView reads the arguments, inflates the layout with its loader spinner and
 * builds the API callback. onStart then works out the report's start and end dates and requests
 * the report, so the callback must exist before onStart runs. When the report arrives, the
 * callback hides the spinner and fills four metric cards, up to two bar charts and four top-item
 * lists, hiding any section without data. The report, the root view and the icon typeface are kept
 * in fields that the helper methods read.
 */
package com.elterix.android.dashboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.DashboardResult;
import com.elterix.android.bookerobject.DashboardReport;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.bookerandroid.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import app.util.AppFonts;

public class DashboardFragment extends Fragment {

    // displays the 1 day, 1 week or 1 month durations
    public enum DateRange {
        DAY,
        WEEK,
        MONTH,
        DateRange
    }

    // displays by hour or by day
    public enum BarChartMode {
        /**
         * DAY mode draws seven weekday bars and HOUR mode draws 24 hourly bars.
         */
        DAY,
        HOUR
    }

    // set from the fragment arguments
    public DateTime selectedDate;
    /**
     * Read from the "RANGE" argument in onCreateView; it picks both the date window in onStart and
     * which bar charts the callback shows.
     */
    public DateRange dateRange;
    // the top view to display the content
    public ViewGroup contentView; // final view
    /**
     * Stays visible until either the success path or the failure path of the callback sets it to
     * GONE.
     */
    public View loaderView; // temporary spinner
    // callback when the api returns
    public ApiResultCallback<DashboardResult> dashboardCallback;
    // report data
    public DashboardReport report;
    // typeface for fontawesome
    public Typeface iconTypeface;
    // week start day
    public int weekStartDay;

    /**
     * Sets up the fields and views and builds the callback, but sends no request, since onStart
     * does that. The week start setting maps 1 to Joda's SUNDAY and any other value to MONDAY, and
     * onStart uses it to align weekly reports.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // save this for later
        weekStartDay = GeneralSettings.getLocationGeneralSettings().getWeekStartDay() == 1 ? DateTimeConstants.SUNDAY : DateTimeConstants.MONDAY;

        // copy settings from bundle
        Bundle args = getArguments();
        // The "TIME" argument holds epoch milliseconds; args is used without a null check, so the
        // fragment must be created with arguments.
        this.selectedDate = new DateTime(args.getLong("TIME"));
        // The cast needs "RANGE" to hold a serialized DateRange value.
        this.dateRange = (DateRange)args.getSerializable("RANGE");
        ApplicationController.getInstance().getImageLoader();

        // create our content views
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The spinner is part of the inflated layout, so it shows from creation until the callback
        // hides it.
        loaderView = contentView.findViewById(R.id.dashboard_loader);

        // Kept in a field because the callback and toggleItems apply it to icon and arrow text
        // views, whose resource strings are icon glyphs.
        iconTypeface = AppFonts.getIconTypeface(getActivity());
        AppFonts.loadIcons(getActivity());

        // the callback for when the api returns
        dashboardCallback = new ApiResultCallback<DashboardResult>() {
            @Override
            public void handleResponse(DashboardResult response) {
                // Stored in the field because populateBarChart and populateTopItems read report
                // rather than taking it as a parameter, so it must be set before they run.
                report = response.getReportData();
                loaderView.setVisibility(View.GONE);

                // Each flag is true when its list has at least one entry; together they decide
                // below which charts and lists stay visible.
                boolean dataAvailable_Hours = report.getAppointmentsCountByHour().size() > 0;
                boolean dataAvailable_Days = report.getAppointmentsCountByDay().size() > 0;
                boolean dataAvailable_TopServicesByQuantity = report.getTopServicesByQuantity().size() > 0;
                boolean dataAvailable_TopServicesByRevenue = report.getTopServicesByRevenue().size() > 0;
                boolean dataAvailable_TopCustomersByQuantity = report.getTopCustomersByQuantity().size() > 0;
                boolean dataAvailable_TopCustomersBySpend = report.getTopCustomersBySpend().size() > 0;

                // Set Total Revenue
                View totalRevenue = contentView.findViewById(R.id.net_sales);
                TextView name = (TextView)totalRevenue.findViewById(R.id.metricName);
                TextView currentAmount = (TextView)totalRevenue.findViewById(R.id.metricCurrentAmount);
                TextView averageAmount = (TextView)totalRevenue.findViewById(R.id.metricAverageAmount);
                TextView progressIndicator = (TextView)totalRevenue.findViewById(R.id.progressIndicator);
                TextView icon = (TextView)totalRevenue.findViewById(R.id.metricIcon);
                name.setText("Net Sales");
                currentAmount.setText(report.getTotalRevenue().getAmount().toString());
                averageAmount.setText("AVERAGE: " + report.getTotalRevenue().getYourAverage().toString());
                icon.setTypeface(iconTypeface);
                icon.setText(getResources().getString(R.string.CreditCard));
                progressIndicator.setTypeface(iconTypeface);

                // Only a strictly greater amount shows the green up arrow; an amount equal to the
                // average, e.g. 100 against 100, gets the red down arrow. The other three cards
                // use the same rule.
                if (report.getTotalRevenue().getAmount().getAmountDouble() > report.getTotalRevenue().getYourAverage().getAmountDouble()) {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_up));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_green));
                }
                else {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_down));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_red));
                }

                // Set Schedule Booked
                View scheduleBooked = contentView.findViewById(R.id.schedule_booked);
                name = (TextView)scheduleBooked.findViewById(R.id.metricName);
                currentAmount = (TextView)scheduleBooked.findViewById(R.id.metricCurrentAmount);
                averageAmount = (TextView)scheduleBooked.findViewById(R.id.metricAverageAmount);
                progressIndicator = (TextView)scheduleBooked.findViewById(R.id.progressIndicator);
                icon = (TextView)scheduleBooked.findViewById(R.id.metricIcon);
                // "##.00" prints exactly two decimals and no forced leading digit: 45.5 becomes
                // "45.50" and 0.5 becomes ".50".
                NumberFormat formatter = new DecimalFormat("##.00");
                name.setText("Schedule Booked");
                currentAmount.setText(formatter.format(report.getPercentScheduleBooked().getAmount()) + "%");
                averageAmount.setText("AVERAGE: " + formatter.format(report.getPercentScheduleBooked().getYourAverage()) + "%");
                // This card uses a literal "%" as its icon, so its icon view is not given the icon
                // typeface.
                icon.setText("%");
                progressIndicator.setTypeface(iconTypeface);

                if (report.getPercentScheduleBooked().getAmount() > report.getPercentScheduleBooked().getYourAverage()) {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_up));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_green));
                }
                else {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_down));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_red));
                }

                // Set Appointments Booked
                View apptsBooked = contentView.findViewById(R.id.appointments_booked);
                name = (TextView)apptsBooked.findViewById(R.id.metricName);
                currentAmount = (TextView)apptsBooked.findViewById(R.id.metricCurrentAmount);
                averageAmount = (TextView)apptsBooked.findViewById(R.id.metricAverageAmount);
                progressIndicator = (TextView)apptsBooked.findViewById(R.id.progressIndicator);
                icon = (TextView)apptsBooked.findViewById(R.id.metricIcon);
                name.setText("Appointments Booked");
                currentAmount.setText(report.getAppointmentsBooked().getAmount() + "");
                averageAmount.setText("AVERAGE: " + report.getAppointmentsBooked().getYourAverage() + "");
                icon.setTypeface(iconTypeface);
                icon.setText(getResources().getString(R.string.fa_pencil_square_o));
                progressIndicator.setTypeface(iconTypeface);

                if (report.getAppointmentsBooked().getAmount() > report.getAppointmentsBooked().getYourAverage()) {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_up));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_green));
                }
                else {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_down));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_red));
                }

                // Set New Customers
                View newCustomers = contentView.findViewById(R.id.new_customers);
                name = (TextView)newCustomers.findViewById(R.id.metricName);
                currentAmount = (TextView)newCustomers.findViewById(R.id.metricCurrentAmount);
                averageAmount = (TextView)newCustomers.findViewById(R.id.metricAverageAmount);
                progressIndicator = (TextView)newCustomers.findViewById(R.id.progressIndicator);
                icon = (TextView)newCustomers.findViewById(R.id.metricIcon);
                name.setText("New Customers");
                // Math.round rounds half up, so an amount of 2.6 shows 3 and 2.4 shows 2; the
                // average is rounded the same way.
                currentAmount.setText(Math.round(report.getNewCustomers().getAmount()) + "");
                averageAmount.setText("AVERAGE: " + Math.round(report.getNewCustomers().getYourAverage()));
                icon.setTypeface(iconTypeface);
                icon.setText(getResources().getString(R.string.User));
                progressIndicator.setTypeface(iconTypeface);

                if (report.getNewCustomers().getAmount() > report.getNewCustomers().getYourAverage()) {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_up));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_green));
                }
                else {
                    progressIndicator.setText(getResources().getString(R.string.fa_arrow_circle_down));
                    progressIndicator.setTextColor(getResources().getColor(R.color.booker_red));
                }

                // Appointment Count Chart
                if (dateRange == DateRange.WEEK || dateRange == DateRange.MONTH) {
                    populateBarChart(BarChartMode.DAY);
                    populateBarChart(BarChartMode.HOUR);
                }
                // if 24 hours
                else {
                    populateBarChart(BarChartMode.HOUR);
                    View dayChart = contentView.findViewById(R.id.appointment_counts_day);
                    dayChart.setVisibility(View.GONE);
                }

                // These checks run after the charts are populated, so a chart with no data is
                // first filled with zero counts and then hidden.
                if (!dataAvailable_Hours) {
                    contentView.findViewById(R.id.appointment_counts_hour).setVisibility(View.GONE);
                }
                if (!dataAvailable_Days) {
                    contentView.findViewById(R.id.appointment_counts_day).setVisibility(View.GONE);
                }

                // Top Services Completed
                View servicesCompleted = contentView.findViewById(R.id.top_services_completed);
                RelativeLayout topLayout = (RelativeLayout)servicesCompleted.findViewById(R.id.topLayout);
                TextView title = (TextView)servicesCompleted.findViewById(R.id.metricName);

                // Each top-items card passes its own index, 0 to 3 in the order below, to its
                // DashboardClickListener.
                if (dataAvailable_TopServicesByQuantity) {
                    title.setText("Top Services - Completed");
                    populateTopItems(servicesCompleted, report.getTopServicesByQuantity());
                    topLayout.setOnClickListener(new DashboardClickListener(DashboardFragment.this, servicesCompleted, 0));
                    // performClick fires the listener just attached once right away, as if the
                    // header had been tapped.
                    topLayout.performClick();
                }
                else {
                    // With no entries the whole card is hidden, not just its rows.
                    servicesCompleted.setVisibility(View.GONE);
                }

                // Top Services Gross
                View servicesGross = contentView.findViewById(R.id.top_services_gross);
                topLayout = (RelativeLayout)servicesGross.findViewById(R.id.topLayout);
                title = (TextView)servicesGross.findViewById(R.id.metricName);

                if (dataAvailable_TopServicesByRevenue) {
                    title.setText("Top Services - Gross Sales");
                    populateTopItems(servicesGross, report.getTopServicesByRevenue());
                    topLayout.setOnClickListener(new DashboardClickListener(DashboardFragment.this, servicesGross, 1));
                    topLayout.performClick();
                }
                else {
                    servicesGross.setVisibility(View.GONE);
                }

                // Top Customers Orders
                View customersCompleted = contentView.findViewById(R.id.top_customers_orders);
                topLayout = (RelativeLayout)customersCompleted.findViewById(R.id.topLayout);
                title = (TextView)customersCompleted.findViewById(R.id.metricName);

                if (dataAvailable_TopCustomersByQuantity) {
                    title.setText("Top Customers - Orders");
                    populateTopItems(customersCompleted, report.getTopCustomersByQuantity());
                    topLayout.setOnClickListener(new DashboardClickListener(DashboardFragment.this, customersCompleted, 2));
                    topLayout.performClick();
                }
                else {
                    customersCompleted.setVisibility(View.GONE);
                }

                // Top Customers Spend
                View customersGross = contentView.findViewById(R.id.top_customers_spend);
                topLayout = (RelativeLayout)customersGross.findViewById(R.id.topLayout);
                title = (TextView)customersGross.findViewById(R.id.metricName);

                if (dataAvailable_TopCustomersBySpend) {
                    title.setText("Top Customers - Service Spend");
                    populateTopItems(customersGross, report.getTopCustomersBySpend());
                    topLayout.setOnClickListener(new DashboardClickListener(DashboardFragment.this, customersGross, 3));
                    topLayout.performClick();
                }
                else {
                    customersGross.setVisibility(View.GONE);
                }
            }

            @Override
            public void handleFailure(VolleyError error) {
                // On failure only the spinner is hidden and a toast shown; report is not assigned
                // and the metric views keep their layout contents.
                loaderView.setVisibility(View.GONE);
                Toast.makeText(contentView.getContext(), "Unable to load the dashboard", Toast.LENGTH_LONG).show();
            }
        };

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes this fragment, the same object given to BookerApi.getDashboardReport in onStart,
        // to cancelPendingRequests once the views are torn down.
        ApplicationController.getInstance().cancelPendingRequests(this);
    }

    /**
     * Fills one DashboardBarChart's fields from report, so report must already be set. Each slot
     * starts at a count of zero and every report entry overwrites its own slot, so days or hours
     * missing from the report show as zero.
     */
    public final void populateBarChart(BarChartMode mode) {
        DashboardBarChart chart;

        if (mode == BarChartMode.HOUR) {
            View viewBarChartHour = contentView.findViewById(R.id.appointment_counts_hour);
            chart = (DashboardBarChart)viewBarChartHour.findViewById(R.id.dashboard_bar_chart);
            TextView title = (TextView)contentView.findViewById(R.id.appointment_counts_hour).findViewById(R.id.dashboard_bar_chart_title);
            title.setText("Appointment Count By Hour");
        }
        else {
            View viewBarChartDay = contentView.findViewById(R.id.appointment_counts_day);
            chart = (DashboardBarChart)viewBarChartDay.findViewById(R.id.dashboard_bar_chart);
            TextView title = (TextView)contentView.findViewById(R.id.appointment_counts_day).findViewById(R.id.dashboard_bar_chart_title);
            title.setText("Appointment Count By Day");
        }

        // The chart's lists are replaced rather than appended to, so calling this again rebuilds
        // the chart from scratch.
        chart.barChartMode = mode;
        chart.values = new ArrayList<>();
        chart.labels = new ArrayList<>();
        chart.counts = new ArrayList<>();

        if (chart.barChartMode == BarChartMode.DAY) {
            chart.itemCount = 7;
            for (int i = 0; i < chart.itemCount; i++) {
                chart.counts.add(0);
                // dayLabels and dayIndexes belong to DashboardBarChart; every day section name in
                // the report must be a key of dayIndexes, or the lookup below finds no index.
                chart.labels.add(chart.dayLabels[i]);
            }

            // maxCount ends as the largest count in the report and sets the bar scale.
            int maxCount = 0;
            for (DashboardReport.AppointmentCount count : report.getAppointmentsCountByDay()) {
                if (count.getAmount() > maxCount) {
                    maxCount = count.getAmount();
                }
                chart.counts.set(chart.dayIndexes.get(count.getSectionName()).intValue(), count.getAmount());
            }

            // scale the bars to the largest count, keeping 120 px on each side
            if (maxCount != 0) {
                // Runs only when some count is above zero, so the divisor is never zero; otherwise
                // values stays empty. Both operands are ints, so the division truncates before
                // conversion to float.
                float scale = (chart.getMeasuredWidth() - 240) / maxCount;
                for (int i = 0; i < chart.itemCount; i++) {
                    // Example: a measured width of 1000 and a max of 3 give (1000 - 240) / 3 =
                    // 253, so a count of 2 becomes 2 * 253 + 120 = 626 and a count of 0 still gets
                    // 120.
                    chart.values.add(chart.counts.get(i) * scale + 120.0F);
                }
            }
        }
        else {
            chart.itemCount = 24;
            for (int i = 0; i < chart.itemCount; i++) {
                chart.counts.add(0);
                chart.labels.add(chart.hourLabels[i]);
            }

            int maxCount = 0;
            for (DashboardReport.AppointmentCount count : report.getAppointmentsCountByHour()) {
                if (count.getAmount() > maxCount) {
                    maxCount = count.getAmount();
                }
                // Hour section names are parsed as integers and used directly as the slot index,
                // so they must be "0" to "23"; e.g. "14" sets slot 14.
                chart.counts.set(Integer.parseInt(count.getSectionName()), count.getAmount());
            }

            // scale the bars to the largest count, keeping 120 px on each side
            if (maxCount != 0) {
                // Same truncating scale as the daily chart, here applied to 24 slots.
                float scale = (chart.getMeasuredWidth() - 240) / maxCount;
                for (int i = 0; i < chart.itemCount; i++) {
                    chart.values.add(chart.counts.get(i) * scale + 120.0F);
                }
            }
        }

        // requestLayout and invalidate follow the new mode so the chart is laid out and redrawn
        // with the new lists.
        chart.setBarChartMode(mode);
        chart.requestLayout();
        chart.invalidate();
    }

    /**
     * Fills the rows already present in the card's items container and creates none. Lists of one
     * to five items are shown; an empty list or one with more than five leaves every row as the
     * layout had it.
     */
    public final void populateTopItems(View layout, ArrayList<? extends DashboardReport.DashboardItem> items) {
        ViewGroup g = (LinearLayout)layout.findViewById(R.id.itemsContainer);
        boolean dataAvailable = items.size() > 0 && items.size() <= 5;

        if (dataAvailable) {
            // Loops over the container's children, not the items, so each row either gets item i
            // or is hidden; with 3 items and 5 rows, rows 3 and 4 (zero-based) are set to GONE.
            for (int i = 0; i < g.getChildCount(); ++i) {
                if (i < items.size()) {
                    View child = g.getChildAt(i);
                    DashboardReport.DashboardItem item = items.get(i);
                    TextView name = (TextView)child.findViewById(R.id.item_name);
                    TextView amount = (TextView)child.findViewById(R.id.item_amount);

                    // Rows are numbered from 1, so the first item shows as "1", two spaces, then
                    // its title.
                    name.setText(String.valueOf(i + 1) + "  " + item.getTitle());
                    amount.setText(item.getValue().toString());

                    // Even indexes, which display as 1, 3 and 5, get the light gray background;
                    // odd rows keep their layout background.
                    if (i % 2 == 0) {
                        child.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                    }
                }
                else {
                    View row = g.getChildAt(i);
                    row.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs every time the fragment starts, so the report is requested again on each start, not
     * just the first.
     */
    @Override
    public void onStart() {
        super.onStart();

        // using the selectedDate and the range, get the start date of the report
        DateTime startDate = null;
        switch (dateRange) {
            case DAY:
                startDate = selectedDate.withTimeAtStartOfDay();
                break;
            case WEEK:
                // In a Sunday-start week a Sunday is its own start day. Joda weeks run Monday to
                // Sunday, so for a Sunday withDayOfWeek(MONDAY) would go back six days instead.
                if (selectedDate.getDayOfWeek() == DateTimeConstants.SUNDAY && weekStartDay == DateTimeConstants.SUNDAY) {
                    startDate = selectedDate.withTimeAtStartOfDay();
                }
                else {
                    // Moves to the Monday of the Joda week that holds the date, and one day
                    // earlier for a Sunday start. Example: a Wednesday with a Sunday start gives
                    // that week's Monday, then the Sunday before it; with a Monday start it stays
                    // on that Monday.
                    startDate = selectedDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();

                    if (weekStartDay == DateTimeConstants.SUNDAY) {
                        startDate = startDate.minusDays(1);
                    }
                }
                break;
            case MONTH:
                // The first of the selected month at the start of the day, in the date's own zone.
                startDate = selectedDate.withDayOfMonth(1).withTimeAtStartOfDay();
                break;
            default:
                break;
        }

        // using the startDate and the range, get the end date of the report
        DateTime endDate = null;
        switch (dateRange) {
            case DAY:
                // Each end date is the start plus the whole range: the next day's start, seven
                // days later, or the first of the next month.
                endDate = startDate.plusDays(1);
                break;
            case WEEK:
                endDate = startDate.plusDays(7);
                break;
            case MONTH:
                endDate = startDate.plusMonths(1);
                break;
            default:
                break;
        }

        // get data from the API
        BookerApi.getDashboardReport(this, dashboardCallback, startDate, endDate);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows or hides a card's item rows and swaps its icon to match: visible rows are hidden with
     * a down chevron, and hidden rows are shown with an up chevron. The icon is colored blue and
     * given the icon typeface on every call, in either direction. Static, so it takes the fragment
     * as a parameter to reach its resources and typeface.
     */
    public static void toggleItems(DashboardFragment activity, View appointmentView) {
        View itemsContainer = appointmentView.findViewById(R.id.itemsContainer);
        TextView mIcon = (TextView)appointmentView.findViewById(R.id.metricIcon);
        mIcon.setTextColor(activity.getResources().getColor(R.color.booker_blue));
        mIcon.setTypeface(activity.iconTypeface);

        // Any state other than VISIBLE, INVISIBLE included, counts as hidden and is made visible.
        if (itemsContainer.getVisibility() == View.VISIBLE) {
            itemsContainer.setVisibility(View.GONE);
            mIcon.setText(activity.getResources().getString(R.string.fa_chevron_down));
        }
        else {
            itemsContainer.setVisibility(View.VISIBLE);
            mIcon.setText(activity.getResources().getString(R.string.fa_chevron_up));
        }
    }
}
