package com.elterix.android.calendar;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import org.junit.Test;

/**
 * The calendar's other views: the legend, the date picker, the week view and the
 * by-room view.
 */
public class CalendarViewsTest extends CalendarTestBase {

    private void menu(String item) {
        androidx.appcompat.widget.Toolbar toolbar = currentPage().requireView().findViewById(id("toolbar"));
        toolbar.getMenu().performIdentifierAction(id(item), 0);
        userPause();
    }

    /** Picks a row of the toolbar's pull-down (day, week, month, next, previous). */
    private void pullDown(int row) {
        Spinner spinner = activity.findViewById(id("calendar_spinner"));
        spinner.setSelection(row);
        userPause();
    }

    /**
     * Swipes the week sideways, as a finger would, until today's column is in view: the week opens
     * at its first day and a phone shows about three days, so from Thursday on today is off-screen.
     */
    private void swipeWeekToToday() {
        WeekView week = (WeekView) dayView();
        int target = Math.min(week.getColumnX(week.todayIndex) - week.leftGutterWidth, week.maxScrollX);
        while (week.viewStartX < target) {
            int from = week.getWidth() - 1;
            int to = from - Math.min(target - week.viewStartX, from - week.leftGutterWidth);
            int y = week.getHeight() / 2;
            long t = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0);
            MotionEvent move = MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, to, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, to, y, 0);
            week.dispatchTouchEvent(down);
            week.dispatchTouchEvent(move);
            week.dispatchTouchEvent(up);
            down.recycle();
            move.recycle();
            up.recycle();
            userPause();
        }
    }

    @Test
    public void legendDatePickerWeekAndRooms() {
        signInToCalendar();
        menu("calendar_keys");
        assertTrue(screenTexts().toString(), screenTexts().contains("• Confirmed") && screenTexts().contains("• Blocked time"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        userPause();
        assertTrue(screenTexts().toString(), !screenTexts().contains("• Confirmed"));

        // the date picker (the pull-down's month row) moves the calendar to the day tapped
        pullDown(2);
        java.time.LocalDate tomorrow = java.time.LocalDate.now(java.time.ZoneId.of("America/New_York")).plusDays(1);
        if (tomorrow.getDayOfMonth() == 1) {
            clickText(">");
        }
        assertTrue(screenTexts().toString(), screenTexts().contains(
                tomorrow.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.US))));
        tapDay(String.valueOf(tomorrow.getDayOfMonth()));
        calendarLoaded();
        assertTrue(screenTexts().toString(), screenTexts().contains("TOMORROW"));
        assertTrue(gridTexts(), gridTexts().contains("Maya Lin") && !gridTexts().contains("Olivia Bennett"));

        // back to today, then Maya's week: her appointments of today in the week's columns
        menu("action_today");
        calendarLoaded();
        menu("employee_picker");
        clickText("Maya Lin");
        calendarLoaded();
        pullDown(1);
        calendarLoaded();
        swipeWeekToToday();
        String week = gridTexts();
        assertTrue(week, screenTexts().contains("Maya Lin") && week.contains("Olivia Bennett") && week.contains("Sofia Alvarez")
                && week.contains("SUN ") && !week.contains("Marcus Hale"));

        // by room: one column per room, the appointments in their rooms
        menu("employee_picker");
        clickText("Rooms");
        clickText("All Rooms");
        calendarLoaded();
        String rooms = gridTexts();
        assertTrue(rooms, rooms.contains("Cedar Room\nCouples Su") && rooms.contains("Olivia Bennett") && rooms.contains("Marcus Hale"));
        // in a room's column an appointment names its staff
        assertTrue(rooms, rooms.contains("Marcus Hale\nDeep Tissue Massage\n10:30 AM\nPriya Shah"));
    }

    @Test
    public void employeeWeekShowsHerClasses() {
        signInToCalendar();
        menu("employee_picker");
        clickText("Priya Shah");
        calendarLoaded();
        pullDown(1);
        calendarLoaded();
        swipeWeekToToday();
        // the class starts at 8, above the hours the week opens at
        dayView().setViewStartY(0);
        idle();
        assertTrue(gridTexts(), gridTexts().contains("Morning Yoga"));
    }
}
