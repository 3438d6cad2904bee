/*
 * Wraps a list of employee groups, which getGroups returns as the stored list.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.EmployeeGroup;

import java.util.ArrayList;

public class EmployeeGroupResult extends BookerResult {
    private ArrayList<EmployeeGroup> employeeGroups;

    public ArrayList<EmployeeGroup> getGroups(){
        return employeeGroups;
    }
}
