/*
 * Named group of employees in which each member is stored only by an integer ID. Groups sort by
 * name, and a null name makes the comparison throw NullPointerException.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeGroup implements Serializable, Comparable<EmployeeGroup> {

    private ArrayList<EmployeeGroupEmployee> employees;
    private String name;

    @Override
    public int compareTo(EmployeeGroup another) {
        // The comparison is case-sensitive, so "Zeta" sorts before "alpha".
        return name.compareTo(another.getName());
    }
    public ArrayList<EmployeeGroupEmployee> getEmployees() {
        return employees;
    }
    public String getName() {
        return name;
    }

    public static class EmployeeGroupEmployee implements Serializable {
        private int iD;

        public int getID() {
            return iD;
        }
    }
}
