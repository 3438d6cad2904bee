/*
 * Carries a list of employee day schedules, which getResult returns as stored, alongside the
 * fields inherited from BookerResult.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.EmployeeDaySchedule;

import java.util.ArrayList;

public class EmployeeDayScheduleResult extends BookerResult {
    private ArrayList<EmployeeDaySchedule> employeeDaySchedules;

    public ArrayList<EmployeeDaySchedule> getResult(){
        return employeeDaySchedules;
    }
}
