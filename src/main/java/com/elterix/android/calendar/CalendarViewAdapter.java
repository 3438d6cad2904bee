/*
 * Feeds the calendar's action-bar spinner. getView builds the collapsed button, showing a title
 * and a date or week range for the current viewType. getDropDownView builds the menu rows:
 * position 0 is the current view type, and later positions map to other view types through
 * getViewTypeAt. Every row reads the shared mutable fields selectedDate, viewType, dayViewIncluded
 * and the navigation flags. Those flags change only in updateNavigationEnabled, which
 * setSelectedDate calls before notifyDataSetChanged redraws the views.
 */
package com.elterix.android.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppFonts;
import app.util.FieldUtils;
import app.util.FragmentNavigator;

import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.base.AbstractDateTime;

/**
 * Adapter for the CalendarView ActionBar button control that opens the pulldown menu of possible views (e.g. day, week, month)
 */
public final class CalendarViewAdapter extends BaseAdapter {
    /**
     * Obtained once from the context and reused by getView and getDropDownView for every
     * inflation.
     */
    public final LayoutInflater inflater;
    /**
     * Localized labels read once in the constructor; getRelativeDayName returns one of these ten
     * for the selected date.
     */
    public final String todayString;
    public final String yesterdayString;
    public final String tomorrowString;
    public final String mondayString;
    public final String tuesdayString;
    public final String wednesdayString;
    public final String thursdayString;
    public final String fridayString;
    public final String saturdayString;
    public final String sundayString;
    /**
     * True if the day view should be included in the list
     */
    public boolean dayViewIncluded;

    /**
     * The current view type
     */
    public CalendarDropDownAdapter.CalendarViewType viewType;

    /**
     * The current selected date
     */
    public DateTime selectedDate;

    /**
     * Set to true by the constructor; it picks the dated top-button layout in getView and, in
     * getDropDownView, decides whether a row shows a date or an empty string.
     */
    public final boolean showTopDate;
    /**
     * Recomputed by updateNavigationEnabled; getDropDownView colors the next and previous rows
     * blue when true and black when false.
     */
    public boolean nextEnabled;
    public boolean previousEnabled;
    /**
     * Resolved once from resources so getDropDownView does not look them up for each row.
     */
    public final int blackColor;
    public final int blueColor;

    /**
     * Read only in the week case of the collapsed button, where customTitle replaces the relative
     * day name.
     */
    public boolean useCustomTitle;
    public String customTitle;

    /**
     * Initializes a new instance of this class
     *
     * @param context            The application context
     * @param type               The initially selected view type
     */
    public CalendarViewAdapter(Context context, CalendarDropDownAdapter.CalendarViewType type) {
        super();

        // Both directions start enabled until updateNavigationEnabled first checks the selected
        // date against the allowed window.
        this.previousEnabled = this.nextEnabled = true;

        final Resources res = context.getResources();
        this.blackColor = res.getColor(R.color.booker_black);
        this.blueColor = res.getColor(R.color.booker_blue);

        // Cache for repeated lookups
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Default selected view mode
        viewType = type;

        this.showTopDate = true;
        this.dayViewIncluded = true;

        // Default date
        this.selectedDate = LocationTime.getCurrentLocationTime().withTimeAtStartOfDay();

        this.customTitle = "";
        this.useCustomTitle = false;
        final Resources theRes = context.getResources();
        this.todayString = theRes.getString(R.string.agenda_today);
        this.yesterdayString = theRes.getString(R.string.agenda_yesterday);
        this.tomorrowString = theRes.getString(R.string.agenda_tomorrow);
        this.mondayString = theRes.getString(R.string.agenda_monday);
        this.tuesdayString = theRes.getString(R.string.agenda_tuesday);
        this.wednesdayString = theRes.getString(R.string.agenda_wednesday);
        this.thursdayString = theRes.getString(R.string.agenda_thursday);
        this.fridayString = theRes.getString(R.string.agenda_friday);
        this.saturdayString = theRes.getString(R.string.agenda_saturday);
        this.sundayString = theRes.getString(R.string.agenda_sunday);

        // The array is handed to loadTitles for every non-null view type, and getTitle is what the
        // rows display afterwards.
        final String[] buttonTitles = theRes.getStringArray(R.array.buttons_list);

        for (CalendarDropDownAdapter.CalendarViewType item : CalendarDropDownAdapter.CalendarViewType.values()) if (item != null) CalendarDropDownAdapter.CalendarViewType.loadTitles(item, buttonTitles);
    }


    /**
     * Chooses the label for selectedDate relative to today at the location: today, yesterday,
     * tomorrow, or else the weekday name. The today test compares year and day-of-year, while
     * yesterday and tomorrow compare LocalDate values, so the last day of a year is still matched
     * as yesterday on the first day of the next.
     */
    public final String getRelativeDayName() {
        int selectedDayOfYear = selectedDate.getDayOfYear();
        AbstractDateTime todayLocationDate = LocationTime.getCurrentLocationTime();
        // Falls back to the device clock in the default zone when no location time is available.
        if (todayLocationDate == null) {
            todayLocationDate = new DateTime();
        }
        final int todayDayOfYear = todayLocationDate.getDayOfYear();
        // The neighbouring days are taken from today's own calendar day, so the day before and the
        // day after are compared without any time-of-day part.
        final LocalDate todayDate = todayLocationDate.toDateTime().toLocalDate();
        final LocalDate yesterdayDate = todayDate.minusDays(1);
        final LocalDate tomorrowDate = todayDate.plusDays(1);

        String result;

        if ((todayLocationDate.getYear() == selectedDate.getYear()) && (selectedDayOfYear == todayDayOfYear)) {
            result = todayString;
        } else if (selectedDate.toLocalDate().equals(yesterdayDate)) {
            result = yesterdayString;
        } else if (selectedDate.toLocalDate().equals(tomorrowDate)) {
            result = tomorrowString;
        } else {
            // Joda numbers weekdays 1 for Monday through 7 for Sunday, so the default branch
            // handles 7; for example, a selected Saturday three days ahead returns the Saturday
            // label.
            switch (selectedDate.getDayOfWeek()) {
                case 1:
                    result = mondayString;
                    break;

                case 2:
                    result = tuesdayString;
                    break;

                case 3:
                    result = wednesdayString;
                    break;

                case 4:
                    result = thursdayString;
                    break;

                case 5:
                    result = fridayString;
                    break;

                case 6:
                    result = saturdayString;
                    break;
                default:
                    result = sundayString;
                    break;
            }
        }
        return result;
    }

    /**
     * Builds the label for the week that contains selectedDate. With general settings present, the
     * start comes from FieldUtils.getStartOfWeek and the end is six days later; without them both
     * ends stay on selectedDate. When both ends share a month the second end prints only its day
     * number, and otherwise it prints month and day.
     */
    public final String getWeekRangeText() {
        LocalDate sDate = selectedDate.toLocalDate();
        if (GeneralSettings.getLocationGeneralSettings() != null) {
            sDate = FieldUtils.getStartOfWeek(sDate, GeneralSettings.getLocationGeneralSettings().doesWeekStartOnMonday());
        }
        LocalDate eDate = selectedDate.toLocalDate();

        if (GeneralSettings.getLocationGeneralSettings() != null) {
            final boolean isMonday = GeneralSettings.getLocationGeneralSettings().doesWeekStartOnMonday();
            if (eDate != null) {
                eDate = FieldUtils.getStartOfWeek(eDate, isMonday).plusDays(6);
            }
        }

        // Only the month is compared, which still works across a year boundary because December
        // and January differ.
        if (sDate.getMonthOfYear() == eDate.getMonthOfYear()) {
            return sDate.toString("MMM d") + " - " + eDate.toString("d");
        } else {
            return sDate.toString("MMM d") + " - " + eDate.toString("MMM d");
        }
    }

    /**
     * Updates the previous and next buttons' enabled/disabled states.
     */
    public final void updateNavigationEnabled() {

        // The window runs from the week start twelve months before now to the last Sunday before
        // the week start twelve months ahead. Missing settings are treated as isMonday false.
        final DateTime now = LocationTime.getCurrentLocationTime();
        final GeneralSettings settings = GeneralSettings.getLocationGeneralSettings();
        final boolean isMonday = settings != null && settings.doesWeekStartOnMonday();

        final LocalDate start = FieldUtils.getStartOfWeek(now.minusMonths(12).toLocalDate(), isMonday);
        LocalDate end = FieldUtils.getStartOfWeek(now.plusMonths(12).toLocalDate(), isMonday);

        // Move the end date back to the Sunday of the previous week
        if (end.getDayOfWeek() != 7) {
            // Example: an end on a Monday (day 1) steps back a week, still day 1, and adding 7 - 1
            // = 6 days lands on the Sunday just before the original end. An end already on day 7
            // is kept.
            end = end.minusWeeks(1);
            end = end.plusDays(7 - end.getDayOfWeek());
        }

        // Both periods use Joda's standard fields, so a gap of ten days reads as one week and
        // three days. The sign does not matter, because only non-zero fields are tested.
        final Period fp = new Period(selectedDate.toLocalDate(), end);
        final Period pp = new Period(selectedDate.toLocalDate(), start);

        // Enable or disable the next/prev button interface
        if (viewType == CalendarDropDownAdapter.CalendarViewType.WEEK_VIEW) {
            // Week view disables a direction once fewer than seven days separate selectedDate from
            // that boundary, because only the days field would be non-zero.
            previousEnabled = ((pp.getYears() != 0) || (pp.getMonths() != 0) || (pp.getWeeks() != 0));
            nextEnabled = ((fp.getYears() != 0) || (fp.getMonths() != 0) || (fp.getWeeks() != 0));
        }
        if (viewType == CalendarDropDownAdapter.CalendarViewType.DAY_VIEW) {
            // Day view disables a direction only when selectedDate falls exactly on the boundary.
            // Any other view type leaves both flags as they were.
            previousEnabled = ((pp.getYears() != 0) || (pp.getMonths() != 0) || (pp.getWeeks() != 0) || pp.getDays() != 0);
            nextEnabled = ((fp.getYears() != 0) || (fp.getMonths() != 0) || (fp.getWeeks() != 0) || fp.getDays() != 0);
        }

        // Redraws so the next and previous rows pick up their new colors.
        notifyDataSetChanged();
    }

    /**
     * Converts a position within the filter to a view type
     *
     * @param position The position within the pulldown menu
     * @return The view type
     */
    public final CalendarDropDownAdapter.CalendarViewType getViewTypeAt(int position) {

        int pos;

        // Position 0 always echoes the current viewType. Position 1 offers the other of day and
        // week (week if day is current, day otherwise), or the month view when the day view is
        // excluded.
        if (position == 0) {
            return viewType;
        } else if (position == 1) {
            if (dayViewIncluded) {
                return viewType == CalendarDropDownAdapter.CalendarViewType.DAY_VIEW
                        ? CalendarDropDownAdapter.CalendarViewType.WEEK_VIEW
                        : CalendarDropDownAdapter.CalendarViewType.DAY_VIEW;
            } else {
                return CalendarDropDownAdapter.CalendarViewType.MONTH_VIEW;
            }

        } else {
            // Later positions are matched against each view type's getPosition, shifted by one
            // when the day view is excluded; for example, row 2 then looks for position 3. If
            // nothing matches, the method returns null.
            pos = dayViewIncluded || position <= 0 ? position : position + 1;
        }

        for (CalendarDropDownAdapter.CalendarViewType item : CalendarDropDownAdapter.CalendarViewType.values()) if (item != null && item.getPosition() == pos) return item;
        return null;
    }

    /**
     * Updates the selected date and notifies UI
     *
     * @param time the new selected date
     */
    public final void setSelectedDate(DateTime time) {
        // Both calls notify the adapter; the second comes after the navigation flags are
        // recomputed for the new date.
        this.selectedDate = time;
        notifyDataSetChanged();
        updateNavigationEnabled();
    }

    @Override
    public final int getCount() {
        // One row per view type, less one when the day view is left out; this must agree with the
        // positions getViewTypeAt can map.
        return CalendarDropDownAdapter.CalendarViewType.values().length - (dayViewIncluded ? 0 : 1);
    }

    @Override
    public final Object getItem(int position) {
        // Can be null when no view type matches the position.
        return getViewTypeAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuse views
        if (showTopDate) {
            if (convertView == null) {
                // The holder caches both text views with their typeface set, so recycled views
                // skip the lookups; the tag is read back below for new and reused views alike.
                convertView = this.inflater.inflate(R.layout.actionbar_pulldown_menu_top_button, parent, false);
                final PulldownViewHolder holder = new PulldownViewHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.top_button_weekday);
                holder.dateView = (TextView) convertView.findViewById(R.id.top_button_date);

                holder.titleView.setTypeface(AppFonts.getAvertaRegular(FragmentNavigator.activity));
                holder.dateView.setTypeface(AppFonts.getAvertaRegular(FragmentNavigator.activity));
                convertView.setTag(holder);
            }

            final PulldownViewHolder holder = (PulldownViewHolder) convertView.getTag();
            getViewTypeAt(position);
            // The collapsed button follows the current viewType, not the position. Month view
            // shows its title above the month.
            switch (viewType) {
                case DAY_VIEW: {
                    // The title is the relative day name in upper case, shown over the full date
                    // with year.
                    holder.titleView.setText(getRelativeDayName().toUpperCase());
                    holder.dateView.setText(selectedDate.toString("MMM d, YYYY"));
                    break;
                }
                case WEEK_VIEW: {
                    // A custom title, when enabled, replaces the relative day name; the date line
                    // always shows the week range.
                    if (useCustomTitle) {
                        holder.titleView.setText(customTitle);
                    } else {
                        holder.titleView.setText(getRelativeDayName()
                                .toUpperCase());
                    }
                    holder.dateView.setText(getWeekRangeText());
                    break;
                }

                case MONTH_VIEW: {
                    // Month view shows the month type's loaded title over the abbreviated month
                    // name.
                    holder.titleView.setText(viewType.getTitle());
                    holder.dateView.setText(selectedDate.toString("MMM"));
                    break;
                }

                default: {
                    holder.titleView.setText("UNKNOWN");
                    break;
                }
            }
        } else {
            if (convertView == null) {
                // Here the inflated root is itself the TextView, so there is no date view, and the
                // title comes from the item at this position rather than from viewType.
                convertView = this.inflater.inflate(R.layout.actionbar_pulldown_menu_top_button_no_date, parent, false);
                final PulldownViewHolder holder = new PulldownViewHolder();
                holder.titleView = (TextView) convertView;
                holder.dateView = null;
                convertView.setTag(holder);
            }

            final PulldownViewHolder holder = (PulldownViewHolder) convertView.getTag();

            final CalendarDropDownAdapter.CalendarViewType type = getViewTypeAt(position);

            switch (viewType) {
                case DAY_VIEW:
                case MONTH_VIEW:
                case WEEK_VIEW: {
                    holder.titleView.setText(type.getTitle());
                    break;
                }

                default: {
                    holder.titleView.setText("UNKNOWN PLAN");
                    break;
                }

            }
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuse an existing view only if it was inflated for the same kind of item
        if (convertView != null) {
            final PulldownViewHolder holder = (PulldownViewHolder) convertView.getTag();

            // A view inflated for the selected title can't serve as a regular item and vice versa
            if ((holder.selected && position != 0) || (!holder.selected && position == 0)) {
                convertView = null; // Force inflating a new view
            }
        }

        // Reached when no view was supplied or the reuse test above rejected it.
        if (convertView == null) {
            final PulldownViewHolder holder = new PulldownViewHolder();
            if (position != 0) {
                // Inflate a view for a regular menu item
                convertView = this.inflater.inflate(R.layout.actionbar_pulldown_menu_button, parent, false);
                holder.dateView = (TextView) convertView.findViewById(R.id.button_date);
                holder.titleView = (TextView) convertView.findViewById(R.id.button_view);

                holder.titleView.setTypeface(AppFonts.getAvertaRegular(FragmentNavigator.activity));
                holder.dateView.setTypeface(AppFonts.getAvertaRegular(FragmentNavigator.activity));

                // Records which layout this view came from; the reuse test above depends on it.
                holder.selected = false;
            } else {
                // Inflate a view with the selected title
                convertView = this.inflater.inflate(R.layout.actionbar_pulldown_menu_selectedbutton, parent, false);
                // The selected layout has no date view, so dateView stays null for this holder.
                holder.titleView = (TextView) convertView.findViewById(R.id.button_view);
                holder.titleView.setTypeface(AppFonts.getAvertaRegular(FragmentNavigator.activity));

                holder.selected = true;
            }

            convertView.setTag(holder);
        }

        final PulldownViewHolder holder = (PulldownViewHolder) convertView.getTag();
        // A null type skips the switch and leaves the row's existing text unchanged.
        final CalendarDropDownAdapter.CalendarViewType type = getViewTypeAt(position);

        if (type != null) {
            switch (type) {
                case WEEK_VIEW: {
                    holder.titleView.setText(type.getTitle());
                    // Position 0 uses the selected layout, which has no date view, so the date
                    // must not be set.
                    if (position == 0) {
                        break;
                    }
                    if (showTopDate) {
                        holder.dateView.setText(getWeekRangeText());
                    } else {
                        holder.dateView.setText("");
                    }
                    break;
                }

                case MONTH_VIEW: {
                    holder.titleView.setText(type.getTitle());
                    if (position == 0) {
                        break;
                    }
                    if (showTopDate) {
                        holder.dateView.setText(selectedDate.toString("MMM"));
                    } else {
                        holder.dateView.setText("");
                    }
                    break;
                }

                case DAY_VIEW: {
                    holder.titleView.setText(type.getTitle());
                    if (position == 0) {
                        break;
                    }
                    if (showTopDate) {
                        holder.dateView.setText(selectedDate.toString("MMM d"));
                    } else {
                        holder.dateView.setText("");
                    }
                    break;
                }

                case NEXT_VIEW: {
                    // Navigation rows say day in day view and week in any other view; their color
                    // shows whether that move is allowed.
                    if (viewType == CalendarDropDownAdapter.CalendarViewType.DAY_VIEW) {
                        holder.titleView.setText(R.string.next_day);
                        holder.dateView.setText("");
                    } else {
                        holder.titleView.setText(R.string.next_week);
                        holder.dateView.setText("");
                    }
                    holder.titleView.setTextColor(this.nextEnabled ? this.blueColor : this.blackColor);
                    break;
                }
                case PREV_VIEW: {
                    if (viewType == CalendarDropDownAdapter.CalendarViewType.DAY_VIEW) {
                        holder.titleView.setText(R.string.previous_day);
                        holder.dateView.setText("");
                    } else {
                        holder.titleView.setText(R.string.previous_week);
                        holder.dateView.setText("");
                    }
                    holder.titleView.setTextColor(this.previousEnabled ? this.blueColor : this.blackColor);
                    break;
                }
                default: {
                    holder.titleView.setText("UNKNOWN");
                    break;
                }
            }
        }

        return convertView;
    }
}
