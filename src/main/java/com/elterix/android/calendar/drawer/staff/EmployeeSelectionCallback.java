/*
 * Kotlin two-argument callback that casts its arguments to an employee and a selected flag, then
 * returns Unit without acting on either.
 */
package com.elterix.android.calendar.drawer.staff;

import com.elterix.android.bookerobject.Employee;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Selection callback for booked staff; does nothing.
 */
public final class EmployeeSelectionCallback implements Function2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        Employee employee = (Employee) p1;
        Boolean selected = (Boolean) p2;
        return Unit.INSTANCE;
    }
}
