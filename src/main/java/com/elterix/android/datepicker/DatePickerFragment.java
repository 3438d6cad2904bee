/*
 * Shows one month of days, lets the user step between months and passes a tapped day on to a
 * listener set on the fragment. onCreateView reads the arguments, sets up DatePickerMonthView and
 * keeps the shown month in the month field, which both arrow buttons change.
 */
package com.elterix.android.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;

/**
 * A month of days to pick one from, with previous and next month buttons. Its arguments (under
 * the strings selected_date_key and min_date_key) are the DateTime shown as selected and the
 * earliest day that may be picked (null: no limit). The picked day goes to mOnDatePickedListener.
 */
public class DatePickerFragment extends Fragment {
    /**
     * May be set before or after the view exists; it is checked at each pick, and while it is null
     * a pick is dropped.
     */
    public OnDatePickedListener mOnDatePickedListener;
    public DateTime month;

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.mOnDatePickedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.date_picker_fragment, container, false);
        final DatePickerMonthView monthView = root.findViewById(R.id.date_picker_month);
        final TextView title = root.findViewById(R.id.date_picker_title);
        Bundle args = getArguments();
        DateTime selected = null;
        DateTime minDate = null;
        if (args != null) {
            // The keys are resource strings, so callers must use the same strings; a missing key
            // or missing arguments leave the value null.
            selected = (DateTime) args.getSerializable(getString(R.string.selected_date_key));
            minDate = (DateTime) args.getSerializable(getString(R.string.min_date_key));
        }
        GeneralSettings settings = GeneralSettings.getLocationGeneralSettings();
        // Weeks start on Sunday unless the settings say Monday, including when no settings are
        // loaded.
        monthView.setStartOnSunday(settings == null || !settings.doesWeekStartOnMonday());
        monthView.setDateSelected(selected);
        monthView.setMinDate(minDate);
        monthView.setOnDatePickedListener(day -> {
            if (mOnDatePickedListener != null) {
                mOnDatePickedListener.onDatePick(day);
            }
        });
        // Without a selected date the current month is shown.
        month = selected != null ? selected : new DateTime();
        monthView.setMonth(month);
        title.setText(month.toString("MMMM yyyy"));
        root.findViewById(R.id.date_picker_previous).setOnClickListener(v -> {
            // DateTime is immutable, so each step must store the new value; Joda clamps the day,
            // so the 31st stepped into a 30-day month becomes the 30th.
            month = month.minusMonths(1);
            monthView.setMonth(month);
            monthView.requestLayout();
            title.setText(month.toString("MMMM yyyy"));
        });
        root.findViewById(R.id.date_picker_next).setOnClickListener(v -> {
            month = month.plusMonths(1);
            monthView.setMonth(month);
            monthView.requestLayout();
            title.setText(month.toString("MMMM yyyy"));
        });
        return root;
    }
}
