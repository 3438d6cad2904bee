/*
 * Drives the calendar's view-type spinner. The closed view shows the selected date as a day label
 * or a week range. The drop-down lists the current view type first, then the other of day or week
 * (or month), followed by month, next and previous. The selected date, the current viewType and
 * showDayOption together decide the item order, the count and each row's text. setSelectedDate
 * stores the date and recomputes whether next and previous lie within twelve months of now, which
 * only changes the color of those rows. Titles live on the CalendarViewType constants, so each
 * adapter construction reloads them for every user of the enum.
 */
package com.elterix.android.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.base.AbstractDateTime;

import app.util.AppFonts;
import app.util.FieldUtils;

/**
 * Adapter for the calendar view type drop-down menu.
 */

public final class CalendarDropDownAdapter extends BaseAdapter {
    public final int blackColor;
    public final int blueColor;

    /**
     * These two flags only choose the text color of the next and previous rows; they are
     * recomputed in updateBounds.
     */
    public boolean nextEnabled, previousEnabled;
    public final LayoutInflater inflater;
    public CalendarViewType viewType;
    
    public final boolean showDates;
    public boolean showDayOption;
    public DateTime selectedDate;

    /**
     * Used only in week view, and only when hasCustomTitle is true, to replace the day label on
     * the closed spinner.
     */
    public String customTitle;
    public boolean hasCustomTitle;

    public final String todayLabel;
    public final String yesterdayLabel;
    public final String tomorrowLabel;
    public final String mondayLabel;
    public final String tuesdayLabel;
    public final String wednesdayLabel;
    public final String thursdayLabel;
    public final String fridayLabel;
    public final String saturdayLabel;
    public final String sundayLabel;

    public CalendarDropDownAdapter(final Context context, final CalendarViewType viewType) {
        blackColor = context.getResources().getColor(R.color.booker_black);
        blueColor = context.getResources().getColor(R.color.booker_blue);
        nextEnabled = true;
        previousEnabled = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.viewType = viewType;
        showDates = true;
        showDayOption = true;
        // The selected date starts at midnight of the current location time, so bounds and labels
        // begin from today.
        this.selectedDate = LocationTime.getCurrentLocationTime().withTimeAtStartOfDay();
        this.customTitle = "";
        this.hasCustomTitle = false;
        
        todayLabel = context.getResources().getString(R.string.agenda_today);

        yesterdayLabel = context.getResources().getString(R.string.agenda_yesterday);

        tomorrowLabel = context.getResources().getString(R.string.agenda_tomorrow);

        mondayLabel = context.getResources().getString(R.string.agenda_monday);
        tuesdayLabel = context.getResources().getString(R.string.agenda_tuesday);
        wednesdayLabel = context.getResources().getString(R.string.agenda_wednesday);
        thursdayLabel = context.getResources().getString(R.string.agenda_thursday);
        fridayLabel = context.getResources().getString(R.string.agenda_friday);
        saturdayLabel = context.getResources().getString(R.string.agenda_saturday);
        sundayLabel = context.getResources().getString(R.string.agenda_sunday);


        // The buttons_list array supplies each type's title by its stringIndex; month, next and
        // previous all read index 4, and an index past the array's end gives an empty title.
        final String[] origArray = context.getResources().getStringArray(R.array.buttons_list);
        for (CalendarViewType type: CalendarViewType.values()) {
            if (type != null) {
               	CalendarViewType.loadTitles(type, origArray);
            }
        }
    }

    /**
     * Today, yesterday and tomorrow are matched by day of year within the same calendar year; any
     * other date falls through to its weekday name.
     */
    public final String getDayLabel() {
        //todo need to fix this so it works over days that are over a year.
    	
    	final int vDayOfYear = selectedDate.getDayOfYear();
    	AbstractDateTime today = LocationTime.getCurrentLocationTime();
    	// When no location time is available, the device's current time stands in for today.
    	if(today == null) today = new DateTime();
    			 
    	final int dayOfYear = today.getDayOfYear();
        final int previousDay = dayOfYear - 1;
        final int tomorrow = dayOfYear + 1;
        if (today.getYear() == selectedDate.getYear() 
        		&& vDayOfYear == dayOfYear) {
        	
            return todayLabel;
        } else if(today.getYear() == selectedDate.getYear()  
        		&& vDayOfYear == previousDay){
        	
        	return yesterdayLabel;
        } else if (today.getYear() == selectedDate.getYear() 
        		&& vDayOfYear == tomorrow) {
        	
        	return tomorrowLabel;
        } else {
        	
        	final int dayOfWeek = selectedDate.getDayOfWeek();
        	switch(dayOfWeek) {
	        	case DateTimeConstants.MONDAY:
	        		return mondayLabel;
	        	case DateTimeConstants.TUESDAY:
	        		return tuesdayLabel;
	        	case DateTimeConstants.WEDNESDAY:
	        		return wednesdayLabel;
	        	case DateTimeConstants.THURSDAY:
	        		return thursdayLabel;
	        	case DateTimeConstants.FRIDAY:
	        		return fridayLabel;
	        	case DateTimeConstants.SATURDAY:
	        		return saturdayLabel;
	        	case DateTimeConstants.SUNDAY:
	        	// Any value outside Monday to Saturday, including Sunday itself, gets the Sunday
	        	// label.
	        	default:
	        		return sundayLabel;
        			
        	}
        }
    }
    /**
     * Without general settings, both ends stay on the selected date, giving a label such as "Mar 5
     * - 5". With settings, the range runs from the start of the week to six days later.
     */
    public final String getWeekRangeLabel() {
        LocalDate minDate = selectedDate.toLocalDate();
		if (GeneralSettings.getLocationGeneralSettings() != null)
			minDate = FieldUtils.getStartOfWeek(minDate, GeneralSettings.getLocationGeneralSettings()
					.doesWeekStartOnMonday());

		// Set to the end date of the week.
		LocalDate maxDate = selectedDate.toLocalDate();
		if (GeneralSettings.getLocationGeneralSettings() != null) {
			boolean weekStartsOnMonday = GeneralSettings.getLocationGeneralSettings()
					.doesWeekStartOnMonday();
			if (maxDate != null)
				maxDate = FieldUtils.getStartOfWeek(maxDate, weekStartsOnMonday)
						.plusDays(6); // end of the week!
		}
		
        // Only the month is compared. A week from Mar 3 to Mar 9 gives "Mar 3 - 9", while Mar 31
        // to Apr 6 gives "Mar 31 - Apr 6".
        if (minDate.getMonthOfYear() == maxDate.getMonthOfYear()) {
            return minDate.toString("MMM d") + " - " + maxDate.toString("d");
        } else {
            return minDate.toString("MMM d") + " - " + maxDate.toString("MMM d");
        }
    }

    //disables next prev buttons if past bounds
    public final void updateBounds() {

    	// The navigable span runs from the week start twelve months back to the end of a full week
    	// about twelve months ahead; week starts follow the location setting, or Sunday-based
    	// weeks when there are no settings.
    	final DateTime now = LocationTime.getCurrentLocationTime();
		boolean weekStartsOnMonday = false;
		if (GeneralSettings.getLocationGeneralSettings() != null)
			weekStartsOnMonday = GeneralSettings.getLocationGeneralSettings()
					.doesWeekStartOnMonday();
		LocalDate startDate = FieldUtils.getStartOfWeek(now.minusMonths(12)
				.toLocalDate(), weekStartsOnMonday);

		LocalDate endDate = FieldUtils.getStartOfWeek(now.plusMonths(12)
				.toLocalDate(), weekStartsOnMonday);
        //go to end of week and add
        if (endDate.getDayOfWeek() != DateTimeConstants.SUNDAY) {
            LocalDate lastFullWeek = endDate.minusWeeks(1);
            endDate = lastFullWeek.plusDays((DateTimeConstants.SUNDAY - lastFullWeek.getDayOfWeek()));
        }

        //get time difference between lastBoundary/firstBoundary and currentDate
        Period period = new Period(selectedDate.toLocalDate(), endDate);
        Period prevPeriod = new Period(selectedDate.toLocalDate(), startDate);

        //check if viewtype is week
        if (viewType == CalendarViewType.WEEK_VIEW) {
            //if there's a difference, we know the week
            //exists within the allotted timespan
            previousEnabled = (prevPeriod.getYears() != 0
                    || prevPeriod.getMonths() != 0
                    || prevPeriod.getWeeks() != 0);

            // In week view a button stays enabled only while the bound is at least one week away
            // in some larger field; a gap of only days disables it.
            nextEnabled = (period.getYears() != 0 || period.getMonths() != 0
                    || period.getWeeks() != 0);

        }

        //check if viewtype is day
        if (viewType == CalendarViewType.DAY_VIEW) {
            //handle edgecase where we are on the same day within allotted timespan
            previousEnabled =
                    (prevPeriod.getYears() == 0 && prevPeriod.getMonths() == 0 && prevPeriod.getWeeks() == 0) ? prevPeriod.getDays() != 0 : true;

            // In day view a button is disabled only when the selected date falls exactly on the
            // bound; for example, selecting endDate itself gives an all-zero period and turns next
            // off.
            nextEnabled =
                    (period.getYears() == 0 && period.getMonths() == 0 && period.getWeeks() == 0) ? period.getDays() != 0 : true;
        }

        //notify
        this.notifyDataSetChanged();
    }

    /**
     * Maps a list position to a view type. Position 0 is the current type. Position 1 is the other
     * of day and week, or month when the day option is hidden. Later positions match the enum's
     * position field, shifted up by one when the day option is hidden. With the day option shown,
     * positions 2, 3 and 4 give month, next and previous. Without it, positions 2 and 3 give next
     * and previous. Returns null when nothing matches.
     */
    public final CalendarViewType getViewTypeAt(final int position) {
    	
    	if(position == 0) {
    		
    		return viewType;
    	} else if(position == 1) {
    		
    		if (showDayOption) {
                return viewType == CalendarViewType.DAY_VIEW ? CalendarViewType.WEEK_VIEW : CalendarViewType.DAY_VIEW;
            }
            return CalendarViewType.MONTH_VIEW;
    	}else {
    		
    		int i = (!showDayOption && position > 0) ? position + 1 : position;
    		for(CalendarViewType ct : CalendarViewType.values()) {
    			
    			if(ct != null && ct.getPosition() == i) {
    				
    				return ct;
    			}
    		}
    		return null;
    	}
    }

    /**
     * The first constructor argument indexes the title array; the second is the row a type
     * occupies from position 2 onward in getViewTypeAt.
     */
    public enum CalendarViewType {

        DAY_VIEW(0, 0),
        WEEK_VIEW(1, 1),
        MONTH_VIEW(4, 2),
        NEXT_VIEW(4, 3),
        PREV_VIEW(4, 4);
        
        private int stringIndex;
        private int position;
        private String title;
        private String subTextFormat;

        private CalendarViewType(int index, int position) {
        	
        	this.stringIndex = index;
        	this.position = position;
        }

        public static void loadTitles(CalendarViewType vt, final String[] stringArray) {
        	
        	// A null or too-short array leaves the title as an empty string rather than null.
        	if(stringArray != null && stringArray.length > vt.stringIndex) {
        		
        		vt.title = stringArray[vt.stringIndex];
        	} else {
        		
        		vt.title = "";
        	}
        }
        
        public final int getPosition() {
        	
        	return position;
        }
        
        public final String getTitle() {
        	
        	return title;
        }
    }

    public final void setSelectedDate(final DateTime selectedDate) {
    	
        this.selectedDate = selectedDate;
        // Listeners are notified here and again at the end of updateBounds, so the second refresh
        // carries the new enabled colors.
        notifyDataSetChanged();
        updateBounds();
    }

    @Override
    public final View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        // Position 0 uses a layout with no date text, so a recycled view of the other kind is
        // dropped and re-inflated; the selected flag on the holder records which layout it came
        // from.
        if (convertView != null) {
        	
            final DropDownViewHolder cvh = (DropDownViewHolder) convertView.getTag();
            if ((cvh.selected && position != 0) || (!cvh.selected && position == 0)) {
            	
                convertView = null; //if this is from the wrong item
            }
        }
        
        if (convertView == null) {
        	
            final DropDownViewHolder holder = new DropDownViewHolder();
            if (position == 0) {
            	
                convertView = inflater.inflate(R.layout.actionbar_pulldown_menu_selectedbutton, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.button_view);
                holder.label.setTypeface(AppFonts.getAvertaRegular(inflater.getContext()));
                holder.selected = true;
            } else {
                convertView = inflater.inflate(R.layout.actionbar_pulldown_menu_button, parent, false);
                holder.dateText = (TextView) convertView.findViewById(R.id.button_date);
                holder.label = (TextView) convertView.findViewById(R.id.button_view);
                holder.label.setTypeface(AppFonts.getAvertaRegular(inflater.getContext()));
                holder.dateText.setTypeface(AppFonts.getAvertaRegular(inflater.getContext()));

                holder.selected = false;
            }
            convertView.setTag(holder);
        }

        final DropDownViewHolder cvh = (DropDownViewHolder) convertView.getTag();
        final CalendarViewType plan = getViewTypeAt(position);
        // When no type matches the position, the row keeps whatever text the reused view already
        // had.
        if (plan != null) {
            switch (plan) {
                case NEXT_VIEW: {
                    int blue = blueColor;
                    int black = blackColor;

                    if (viewType == CalendarViewType.DAY_VIEW) {
                        cvh.label.setText(R.string.next_day);
                        cvh.dateText.setText("");
                    } else {
                        cvh.label.setText(R.string.next_week);
                        cvh.dateText.setText("");
                    }

                    // A disabled state only turns the label black instead of blue; the row itself
                    // stays selectable here.
                    cvh.label.setTextColor(nextEnabled ? blue : black);
                    break;
                }

                case MONTH_VIEW:
                {
                	 cvh.label.setText(plan.getTitle());
                     cvh.dateText.setText(showDates ? selectedDate.toString("MMM") : "");
                     break;
                }
                case PREV_VIEW: {
                    int blue = blueColor;
                    int black = blackColor;

                    if (viewType == CalendarViewType.DAY_VIEW) {
                        cvh.label.setText(R.string.previous_day);
                        cvh.dateText.setText("");
                    } else {
                    	
                        cvh.label.setText(R.string.previous_week);
                        cvh.dateText.setText("");
                    }
                    
                    cvh.label.setTextColor(previousEnabled ? blue : black);

                    break;
                }
                
                case DAY_VIEW:
                case WEEK_VIEW: {
                	cvh.label.setText(plan.getTitle());
                    // Position 0 has no date text view, so the week range is set only on the rows
                    // below it; the day row shows the week range as well.
                    if (position != 0) //if we're not the first on the list
                    {
                        cvh.dateText.setText(showDates ? getWeekRangeLabel() : "");
                    }
                    break;
                }
                
                default: {
                    cvh.label.setText("UNKNOWN");
                    break;
                }
            }
        }

        return convertView;
    }

    @Override
    public final int getCount() {
    	
        // Five enum constants give five rows; hiding the day option drops one, leaving four.
        return CalendarViewType.values().length - (showDayOption ? 0 : 1);
    }

    @Override
    public final Object getItem(final int position) {
    	
        return getViewTypeAt(position);
    }

    @Override
    public final long getItemId(final int position) {
    	
        return position;
    }

    @Override
    public final int getItemViewType(final int position) {
    	
        // Position 0 reports type 1 and every other position type 0.
        return position == 0 ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {

        return 1;
    }

    /**
     * Renders the closed spinner. With dates shown, day view shows the upper-cased day label over
     * the full date, and week view shows the custom title or day label over the week range.
     * Without dates, the root of the inflated layout is itself the label and shows the title for
     * the position.
     */
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (showDates) 
        {
            if(convertView == null) 
            {
                convertView = inflater.inflate(R.layout.actionbar_pulldown_menu_top_button, parent, false);
                final DropDownViewHolder holder = new DropDownViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.top_button_weekday);
                holder.dateText = (TextView) convertView.findViewById(R.id.top_button_date);
                holder.label.setTypeface(AppFonts.getAvertaRegular(inflater.getContext()));
                holder.dateText.setTypeface(AppFonts.getAvertaRegular(inflater.getContext()));
                convertView.setTag(holder);
            }

            final DropDownViewHolder cvh = (DropDownViewHolder) convertView.getTag();
            final CalendarViewType plan = getViewTypeAt(position);
            switch (viewType) {
                case DAY_VIEW: {
                    cvh.label.setText(getDayLabel().toUpperCase());
                    // Joda's "YYYY" pattern prints the year of era, which matches the calendar
                    // year for current dates.
                    cvh.dateText.setText(selectedDate.toString("MMM d, YYYY"));
                    break;
                }
                case WEEK_VIEW: {
                    if (hasCustomTitle) cvh.label.setText(customTitle);
                    else cvh.label.setText(getDayLabel().toUpperCase());
                    cvh.dateText.setText(getWeekRangeLabel());
                    break;
                }
                default: {
                    cvh.label.setText("UNKNOWN");
                    break;
                }
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.actionbar_pulldown_menu_top_button_no_date, parent, false);
                final DropDownViewHolder holder = new DropDownViewHolder();
                holder.label = (TextView) convertView;
                holder.dateText = null;
                convertView.setTag(holder);
            }

            final DropDownViewHolder cvh = (DropDownViewHolder) convertView.getTag();
            final CalendarViewType plan = getViewTypeAt(position);
            switch (viewType) {
                case DAY_VIEW:
                case WEEK_VIEW:
            	case MONTH_VIEW:
                    // For the day, week or month view, put the plan title.
                    cvh.label.setText(plan.getTitle());
                    break;
                case NEXT_VIEW:
                case PREV_VIEW:
                default: {
                    cvh.label.setText("UNKNOWN PLAN");
                    break;
                }
            }
        }
        return convertView;
    }

    public final class DropDownViewHolder {
    	
        public TextView label, dateText;
        public boolean selected;
    }
}
