/*
 * Fills the dashboard screen of a DashboardFragment when the dashboard request finishes, or
 * reports the failure. On success it hides the loading view and fills four metric boxes with a
 * value, an average, an icon and an up or down arrow. It then asks the fragment to build bar
 * charts that depend on the chosen date range, and fills or hides four top-list boxes. All state
 * lives in the fragment (rootView, loadingView, iconTypeface, dateRange, reportData); the callback
 * only keeps a reference to it. Both handlers reach every view through rootView, so the fragment's
 * layout must be inflated before the response or failure arrives.
 */
package com.elterix.android.dashboard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.DashboardResult;
import com.elterix.bookerandroid.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Fills the dashboard from a DashboardResult. reportData is stored first because every later step
 * reads it back through dashboardFragment.
 */
class DashboardResultCallback extends ApiResultCallback<DashboardResult> {
    /**
     * The fragment whose views and fields both handlers write; it is set once by the constructor
     * and never reassigned.
     */
    final DashboardFragment dashboardFragment;

    @Override
    public void handleResponse(DashboardResult result) {
        // A later response overwrites the report from an earlier one, and every box below is
        // redrawn from the new value.
        dashboardFragment.reportData = result.getReportData();

        // Hide the loading indicator and fill the dataview
        dashboardFragment.loadingView.setVisibility(View.GONE);

        // Hide certain analytics boxes based on criteria
        int byHourTMP = dashboardFragment.reportData.getAppointmentsCountByHour().size();
        // Each optional box is shown only when its list has at least one entry. The lists must be
        // non-null, or size() throws.
        boolean showByHour = byHourTMP > 0 ? true : false;

        int byDayTMP = dashboardFragment.reportData.getAppointmentsCountByDay().size();
        boolean showByDay = byDayTMP > 0 ? true : false;

        // The four top-list flags pick between filling the box and adding a click listener, or
        // hiding the box entirely.
        int topServiceCompletedTMP = dashboardFragment.reportData.getTopServicesByQuantity().size();
        boolean showTopServiceCompleted = topServiceCompletedTMP > 0 ? true : false;

        int topServiceGrossTMP = dashboardFragment.reportData.getTopServicesByRevenue().size();
        boolean showTopServiceGross = topServiceGrossTMP > 0 ? true : false;

        int topCustomerOrdersTMP = dashboardFragment.reportData.getTopCustomersByQuantity().size();
        boolean showTopCustomerOrders = topCustomerOrdersTMP > 0 ? true : false;

        int topCustomerSpendTMP = dashboardFragment.reportData.getTopCustomersBySpend().size();
        boolean showTopCustomerSpend = topCustomerSpendTMP > 0 ? true : false;

        // Load the gross box
        View grossBox = dashboardFragment.rootView.findViewById(R.id.net_sales);
        // The metric boxes share one layout, so each box is found by its own id and its children
        // by shared ids; looking them up on grossBox and not on rootView keeps one box's children
        // from being mixed up with another's.
        TextView grossBoxMetricName = (TextView)grossBox.findViewById(R.id.metricName);
        TextView grossBoxMetricCurrentAmount = (TextView)grossBox.findViewById(R.id.metricCurrentAmount);
        TextView grossBoxMetricAverageAmount = (TextView)grossBox.findViewById(R.id.metricAverageAmount);
        TextView grossBoxMetricProgress = (TextView)grossBox.findViewById(R.id.progressIndicator);
        TextView grossBoxMetricIcon = (TextView)grossBox.findViewById(R.id.metricIcon);
        grossBoxMetricName.setText("Net Sales");
        // The displayed amount and average come from toString on the returned objects, while the
        // arrow below compares their getAmountDouble values.
        grossBoxMetricCurrentAmount.setText(dashboardFragment.reportData.getTotalRevenue().getAmount().toString());
        grossBoxMetricAverageAmount.setText("AVERAGE: " + dashboardFragment.reportData.getTotalRevenue().getYourAverage().toString());
        // The icon text is a string resource meant to be drawn with iconTypeface, so the icon view
        // gets that typeface along with its text.
        grossBoxMetricIcon.setTypeface(dashboardFragment.iconTypeface);
        grossBoxMetricIcon.setText(dashboardFragment.getResources().getString(R.string.CreditCard));
        // The progress view gets the icon typeface now, and its glyph and colour are chosen by the
        // comparison that follows.
        grossBoxMetricProgress.setTypeface(dashboardFragment.iconTypeface);

        // The up arrow in green needs a value strictly above the average; equal to the average
        // shows the red down arrow. The same rule applies to all four metric boxes.
        if (dashboardFragment.reportData.getTotalRevenue().getAmount().getAmountDouble() > dashboardFragment.reportData.getTotalRevenue().getYourAverage().getAmountDouble()) {
            // For example, an amount of 950.00 against an average of 1000.00 takes the else branch
            // and shows the red down arrow.
            grossBoxMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_up));
            grossBoxMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_green));
        } else {
            grossBoxMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_down));
            grossBoxMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_red));
        }

        // Load the schedule box
        View scheduleBooked = dashboardFragment.rootView.findViewById(R.id.schedule_booked);
        TextView scheduleMetricName = (TextView)scheduleBooked.findViewById(R.id.metricName);
        TextView scheduleMetricCurrentAmount = (TextView)scheduleBooked.findViewById(R.id.metricCurrentAmount);
        TextView scheduleMetricAverageAmount = (TextView)scheduleBooked.findViewById(R.id.metricAverageAmount);
        TextView scheduleMetricProgress = (TextView)scheduleBooked.findViewById(R.id.progressIndicator);
        TextView scheduleMetricIcon = (TextView)scheduleBooked.findViewById(R.id.metricIcon);
        // "##.00" always shows two decimals and no leading zero: 87.456 gives "87.46" and 0.5
        // gives ".50".
        NumberFormat scheduleBookedFormatter = new DecimalFormat("##.00");
        scheduleMetricName.setText("Schedule Booked");
        // This box's amount and average are formatted directly as numbers and compared with >
        // below, unlike the revenue box, which goes through getAmountDouble.
        scheduleMetricCurrentAmount.setText(scheduleBookedFormatter.format(dashboardFragment.reportData.getPercentScheduleBooked().getAmount()) + "%");
        scheduleMetricAverageAmount.setText("AVERAGE: " + scheduleBookedFormatter.format(dashboardFragment.reportData.getPercentScheduleBooked().getYourAverage()) + "%");
        // Plain "%" text, so this box sets no icon typeface on its icon.
        scheduleMetricIcon.setText("%");
        // Only the progress view uses the icon typeface in this box; the icon stays in the default
        // font so the "%" shows as a plain character.
        scheduleMetricProgress.setTypeface(dashboardFragment.iconTypeface);

        // The comparison uses the raw values, not the formatted text, so 50.004 against 50.001
        // shows the green up arrow even though both display as "50.00".
        if (dashboardFragment.reportData.getPercentScheduleBooked().getAmount() > dashboardFragment.reportData.getPercentScheduleBooked().getYourAverage()) {
            scheduleMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_up));
            scheduleMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_green));
        } else {
            scheduleMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_down));
            scheduleMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_red));
        }

        // Load the appointments booked box
        View appointmentBooked = dashboardFragment.rootView.findViewById(R.id.appointments_booked);
        TextView appointmentMetricName = (TextView)appointmentBooked.findViewById(R.id.metricName);
        TextView appointmentMetricCurrentAmount = (TextView)appointmentBooked.findViewById(R.id.metricCurrentAmount);
        TextView appointmentMetricAverageAmount = (TextView)appointmentBooked.findViewById(R.id.metricAverageAmount);
        TextView appointmentMetricProgress = (TextView)appointmentBooked.findViewById(R.id.progressIndicator);
        TextView appointmentMetricIcon = (TextView)appointmentBooked.findViewById(R.id.metricIcon);
        appointmentMetricName.setText("Appointments Booked");
        // The value is shown through string concatenation, without the formatter the schedule box
        // uses.
        appointmentMetricCurrentAmount.setText("" + dashboardFragment.reportData.getAppointmentsBooked().getAmount());
        appointmentMetricAverageAmount.setText("AVERAGE: " + dashboardFragment.reportData.getAppointmentsBooked().getYourAverage());
        appointmentMetricIcon.setTypeface(dashboardFragment.iconTypeface);
        appointmentMetricIcon.setText(dashboardFragment.getResources().getString(R.string.fa_pencil_square_o));
        appointmentMetricProgress.setTypeface(dashboardFragment.iconTypeface);

        // Same strictly-greater rule as the other boxes: only an amount above the average gets the
        // green up arrow.
        if (dashboardFragment.reportData.getAppointmentsBooked().getAmount() > dashboardFragment.reportData.getAppointmentsBooked().getYourAverage()) {
            appointmentMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_up));
            appointmentMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_green));
        } else {
            appointmentMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_down));
            appointmentMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_red));
        }

        // Load the new customers box
        View newCustomers = dashboardFragment.rootView.findViewById(R.id.new_customers);
        TextView newCustomersMetricName = (TextView)newCustomers.findViewById(R.id.metricName);
        TextView newCustomersMetricCurrentAmount = (TextView)newCustomers.findViewById(R.id.metricCurrentAmount);
        TextView newCustomersMetricAverageAmount = (TextView)newCustomers.findViewById(R.id.metricAverageAmount);
        TextView newCustomersMetricProgress = (TextView)newCustomers.findViewById(R.id.progressIndicator);
        TextView newCustomersMetricIcon = (TextView)newCustomers.findViewById(R.id.metricIcon);
        newCustomersMetricName.setText("New Customers");
        // Rounds to whole numbers with halves going up, so 2.5 shows "3" and 2.4 shows "2".
        newCustomersMetricCurrentAmount.setText("" + Math.round(dashboardFragment.reportData.getNewCustomers().getAmount()));
        // The average is rounded the same way, but the comparison below uses the unrounded values:
        // an amount of 2.4 against an average of 2.2 shows "2" and "AVERAGE: 2" with a green up
        // arrow.
        newCustomersMetricAverageAmount.setText("AVERAGE: " + Math.round(dashboardFragment.reportData.getNewCustomers().getYourAverage()));
        newCustomersMetricIcon.setTypeface(dashboardFragment.iconTypeface);
        newCustomersMetricIcon.setText(dashboardFragment.getResources().getString(R.string.User));
        newCustomersMetricProgress.setTypeface(dashboardFragment.iconTypeface);

        if (dashboardFragment.reportData.getNewCustomers().getAmount() > dashboardFragment.reportData.getNewCustomers().getYourAverage()) {
            newCustomersMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_up));
            newCustomersMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_green));
        } else {
            newCustomersMetricProgress.setText(dashboardFragment.getResources().getString(R.string.fa_arrow_circle_down));
            newCustomersMetricProgress.setTextColor(dashboardFragment.getResources().getColor(R.color.booker_red));
        }

        // WEEK and MONTH get both the by-day and by-hour charts. Every other range gets only the
        // hour chart, and its by-day box is hidden whatever the data.
        if (dashboardFragment.dateRange == DashboardFragment.DateRange.WEEK || dashboardFragment.dateRange == DashboardFragment.DateRange.MONTH) {
            // Each setupBarChart call builds one chart from the fragment's reportData, which is
            // why reportData has to be assigned before this point.
            dashboardFragment.setupBarChart(DashboardFragment.BarChartMode.DAY);
            dashboardFragment.setupBarChart(DashboardFragment.BarChartMode.HOUR);
        }
        else {
            dashboardFragment.setupBarChart(DashboardFragment.BarChartMode.HOUR);

            // Hiding the by-day box here and again on an empty series is harmless, since both just
            // set GONE.
            dashboardFragment.rootView.findViewById(R.id.appointment_counts_day).setVisibility(View.GONE);
        }

        // These checks run after setupBarChart, so an empty series hides its box even for ranges
        // that set up its chart.
        if (showByHour == false) {
            dashboardFragment.rootView.findViewById(R.id.appointment_counts_hour).setVisibility(View.GONE);
        }

        if (showByDay == false) {
            dashboardFragment.rootView.findViewById(R.id.appointment_counts_day).setVisibility(View.GONE);
        }

        // Load the top service completed box
        View topServiceCompeted = dashboardFragment.rootView.findViewById(R.id.top_services_completed);
        // The top-list boxes also share one layout: topLayout is the clickable header and
        // metricName is its title, both looked up inside the box.
        RelativeLayout topServiceCompetedLayout = (RelativeLayout)topServiceCompeted.findViewById(R.id.topLayout);
        TextView topServiceCompetedMetricName = (TextView)topServiceCompeted.findViewById(R.id.metricName);

        if (showTopServiceCompleted == true) {
            topServiceCompetedMetricName.setText("Top Services - Completed");
            // fillTopList gets the box view and its list, and is only reached when that list has
            // at least one entry.
            dashboardFragment.fillTopList(topServiceCompeted, dashboardFragment.reportData.getTopServicesByQuantity());
            // The last argument (0 to 3) differs per box. performClick runs the listener once
            // right away, so the box opens in the state a click produces.
            topServiceCompetedLayout.setOnClickListener(new TopListClickListener(dashboardFragment, topServiceCompeted, 0));
            // The listener has to be set before performClick, or the click would do nothing.
            topServiceCompetedLayout.performClick();
        }
        else {
            // An empty list hides the whole box, title included.
            topServiceCompeted.setVisibility(View.GONE);
        }

        // Top service gross box
        View topServiceGross = dashboardFragment.rootView.findViewById(R.id.top_services_gross);
        RelativeLayout topServiceGrossLayout = (RelativeLayout)topServiceGross.findViewById(R.id.topLayout);
        TextView topServiceGrossMetricName = (TextView)topServiceGross.findViewById(R.id.metricName);

        if (showTopServiceGross == true) {
            topServiceGrossMetricName.setText("Top Services - Gross Sales");
            dashboardFragment.fillTopList(topServiceGross, dashboardFragment.reportData.getTopServicesByRevenue());
            // Index 1 here, where the other three boxes use 0, 2 and 3.
            topServiceGrossLayout.setOnClickListener(new TopListClickListener(dashboardFragment, topServiceGross, 1));
            topServiceGrossLayout.performClick();
        }
        else {
            // A hidden box gets no title, list or listener, so nothing in it responds to clicks.
            topServiceGross.setVisibility(View.GONE);
        }

        // Top customer orders box
        View topCustomerOrders = dashboardFragment.rootView.findViewById(R.id.top_customers_orders);
        RelativeLayout topCustomerOrdersLayout = (RelativeLayout)topCustomerOrders.findViewById(R.id.topLayout);
        TextView topCustomerOrdersMetricName = (TextView)topCustomerOrders.findViewById(R.id.metricName);

        if (showTopCustomerOrders == true) {
            topCustomerOrdersMetricName.setText("Top Customers - Orders");
            dashboardFragment.fillTopList(topCustomerOrders, dashboardFragment.reportData.getTopCustomersByQuantity());
            // Index 2 for the customers-by-orders box.
            topCustomerOrdersLayout.setOnClickListener(new TopListClickListener(dashboardFragment, topCustomerOrders, 2));
            topCustomerOrdersLayout.performClick();
        }
        else {
            topCustomerOrders.setVisibility(View.GONE);
        }

        // Top customer spend box
        View topCustomerSpend = dashboardFragment.rootView.findViewById(R.id.top_customers_spend);
        RelativeLayout topCustomerSpendLayout = (RelativeLayout)topCustomerSpend.findViewById(R.id.topLayout);
        TextView topCustomerSpendMetricName = (TextView)topCustomerSpend.findViewById(R.id.metricName);

        if (showTopCustomerSpend == true) {
            topCustomerSpendMetricName.setText("Top Customers - Service Spend");
            dashboardFragment.fillTopList(topCustomerSpend, dashboardFragment.reportData.getTopCustomersBySpend());
            // Index 3 for the customers-by-spend box, the last of the four.
            topCustomerSpendLayout.setOnClickListener(new TopListClickListener(dashboardFragment, topCustomerSpend, 3));
            topCustomerSpendLayout.performClick();
        }
        else {
            topCustomerSpend.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleFailure(VolleyError error) {
        // The loading view is hidden here too, so it does not stay on screen after a failed
        // request; reportData and the boxes are left as they were.
        dashboardFragment.loadingView.setVisibility(View.GONE);
        // The toast shows a fixed message, and the VolleyError's details are not shown; the
        // context comes from rootView, so rootView must be set.
        Toast.makeText(dashboardFragment.rootView.getContext(), "Unable to load the dashboard", Toast.LENGTH_LONG).show();
    }

    /**
     * Only stores the fragment; both handlers dereference it without a null check, so callers must
     * pass a real fragment.
     */
    DashboardResultCallback(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }
}
