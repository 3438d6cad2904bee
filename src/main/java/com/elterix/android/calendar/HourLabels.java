package com.elterix.android.calendar;

/**
 * The hour labels of the day view's time gutter: LABELS at each hour line ("9 AM"), PREFIXES
 * before the minutes of the finer labels ("9" in "9:30").
 */
public final class HourLabels {
    public static final String[] LABELS = {
            "12 AM", "1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM", "7 AM", "8 AM", "9 AM", "10 AM", "11 AM",
            "12 PM", "1 PM", "2 PM", "3 PM", "4 PM", "5 PM", "6 PM", "7 PM", "8 PM", "9 PM", "10 PM", "11 PM"
    };

    public static final String[] PREFIXES = {
            "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"
    };

    private HourLabels() {
    }
}
