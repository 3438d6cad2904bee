/*
 * Describes an unbookable span that is reported only when it starts on a day before today;
 * otherwise both getters return the year-1 DateTime instead of the stored values.
 */
package com.elterix.android.bookerobject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ScheduleUnBookableTime extends Event {

	private LocalDate todayDate;
	private DateTime startDateTime, endDateTime;
	
	/**
	 * The current date is captured once at construction. Both getters compare the start's date
	 * against it.
	 */
	public ScheduleUnBookableTime(DateTime currentStartDateTime, DateTime currentEndDateTime){
		
		this.startDateTime = currentStartDateTime;
		this.endDateTime = currentEndDateTime;
		
		DateTime now = new DateTime();
		todayDate = now.toLocalDate();

	}
	
	//*** Getters ***
	public DateTime getEndTime(){
		
		// For a past-day start, returns the end only if it has already passed and otherwise the
		// current moment; a start yesterday with an end tomorrow yields now.
		if (startDateTime != null && startDateTime.toLocalDate().isBefore(todayDate)){
			if (endDateTime != null && endDateTime.isBeforeNow()) return endDateTime;
			else return new DateTime();
		}
		else return new DateTime(1,1,1,0,0);
	}
	
	public DateTime getStartTime(){
		
		if (startDateTime != null && startDateTime.toLocalDate().isBefore(todayDate)) return startDateTime;
		else return new DateTime(1,1,1,0,0);

	}

	public void setEndTime(DateTime endTime){
		this.endDateTime = endTime;
	}
	
	public void setStartTime(DateTime startTime){
		this.startDateTime = startTime;
	}

	
}
