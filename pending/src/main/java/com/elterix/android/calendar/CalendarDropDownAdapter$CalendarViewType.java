/*
 * Calendar view types, each holding an index into a title array and a dropdown position.
 * assignTitle stores the title on the shared constant, so it applies everywhere that constant is
 * used.
 */
package com.elterix.android.calendar;

public enum CalendarDropDownAdapter$CalendarViewType {
    /**
     * MONTH_VIEW, NEXT_VIEW and PREV_VIEW all read index 4, so they always get the same title.
     */
    DAY_VIEW(0, 0), WEEK_VIEW(1, 1), MONTH_VIEW(4, 2), NEXT_VIEW(4, 3), PREV_VIEW(4, 4);
    private String title;
    private String subTextFormat;
    private int stringIndex;
    private int position;

    CalendarDropDownAdapter$CalendarViewType(int stringIndex, int position) {
        this.stringIndex = stringIndex;
        this.position = position;
    }

    public static void assignTitle(CalendarDropDownAdapter$CalendarViewType type, String[] titleArray) {
        // A null or too-short array yields an empty title rather than an exception. For example, a
        // 3-element array gives WEEK_VIEW its entry but leaves MONTH_VIEW titled "".
        if (titleArray == null || titleArray.length <= type.stringIndex) {
            type.title = "";
            return;
        }
        type.title = titleArray[type.stringIndex];
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
