/*
 * Receives the picked time as hour of day and minute.
 */
package app.dialogs;

public interface TimeSetListener {

    void onTimeSet(int hour_of_day, int minute);
}
