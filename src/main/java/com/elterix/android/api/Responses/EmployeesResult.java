/*
 * Holds a results list of employees, which getEmployees returns as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Employee;

import java.util.ArrayList;

public class EmployeesResult extends BookerResult {
    private ArrayList<Employee> results;

    public ArrayList<Employee> getEmployees(){
        return results;
    }
}
