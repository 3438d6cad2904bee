/*
 * Carries one proposed booking slot: treatment, start and end instants, duration, price, up to two
 * employees, a room and a staff gender preference. Every field starts null and there are no
 * setters here, so only code in the same package can assign values.
 */
package com.elterix.android.bookerobject;

import org.joda.time.DateTime;

public class TreatmentTimeSlot
{
	Currency currentPrice = null;
	Integer duration = null;
	Long employee2ID = null;
	Long employeeID = null;
	DateTime endDateTime = null;
	BookerBlob prefferedStaffGender = null;
	Long roomID = null;
	DateTime startDateTime = null;
	Long treatmentID = null;
	
	public Currency getCurrentPrice() {
		return currentPrice;
	}
	
	public Integer getDuration() {
		return duration;
	}
	
	public Long getEmployee2ID() {
		return employee2ID;
	}
	
	public Long getEmployeeID() {
		return employeeID;
	}
	
	public DateTime getEndDateTime() {
		return endDateTime;
	}
	
	public BookerBlob getPrefferedStaffGender() {
		return prefferedStaffGender;
	}
	
	public Long getRoomID() {
		return roomID;
	}
	
	public DateTime getStartDateTime() {
		return startDateTime;
	}
	
	public Long getTreatmentID() {
		return treatmentID;
	}
	
}
