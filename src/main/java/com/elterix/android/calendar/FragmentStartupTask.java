package com.elterix.android.calendar;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.User;

import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util.FieldUtils;

/**
 * Deferred action on a CalendarFragment, chosen by kind. Kinds 1, 2 and any other value delegate
 * to refreshAppointmentDetails, reloadAppointments and hideDatePicker respectively. Kind 0
 * decides, from stored values, the user ID and the current month, whether to post the fragment's
 * refreshRunnable after 4 seconds.
 */
public final class FragmentStartupTask implements Function0<Unit> {
    public final int kind;
    public final CalendarFragment fragment;

    public FragmentStartupTask(CalendarFragment calendarFragment, int i) {
        this.kind = i;
        this.fragment = calendarFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                int count = CalendarFragment.count;
                CalendarFragment calendarFragment = this.fragment;
                long id = User.getCurrentUser().getID();
                HashMap hashMap = FieldUtils.timeZoneIds;
                // Both stored values are read from slot 0 of the storage manager, and the later
                // check runs only while SURVEY_ASK_AGAIN is at most 1.
                if (ApplicationController.getInstance().getBookerStorageManager().getInt(0, "SURVEY_ASK_AGAIN") <= 1) {
                    long e = ApplicationController.getInstance().getBookerStorageManager().getLong(0, "SURVEY_READY_TO_DISPLAY");
                    // Calendar field 2 is Calendar.MONTH, which is zero-based (0 to 11).
                    int i = Calendar.getInstance().get(2);
                    // The stored value is compared to currentTimeMillis, so it is treated as epoch
                    // milliseconds. Example: user ID 20 gives 20 % 6 = 2 and month index 8 gives 8
                    // % 6 = 2, so they match.
                    if (System.currentTimeMillis() > e && id % ((long) 6) == ((long) (i % 6))) {
                        // The post is delayed by 4000 ms.
                        calendarFragment.handler.postDelayed(calendarFragment.refreshRunnable, 4000);
                    }
                }
                break;
            }
            case 1: {
                int count = CalendarFragment.count;
                this.fragment.refreshAppointmentDetails();
                break;
            }
            case 2: {
                int count = CalendarFragment.count;
                this.fragment.reloadAppointments();
                break;
            }
            default: {
                int count = CalendarFragment.count;
                this.fragment.hideDatePicker();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
