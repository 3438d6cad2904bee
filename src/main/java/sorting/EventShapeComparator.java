package sorting;

import com.elterix.android.calendar.Shapes.EventShape;

import org.joda.time.DateTime;

import java.util.Comparator;

/**
 * Orders the shapes of a column by start time (minute of day); with checkEndTime, shapes starting
 * together put the longer one first. Shapes without complete times go last.
 */
public final class EventShapeComparator implements Comparator<EventShape> {
    public final boolean checkEndTime;

    public EventShapeComparator(boolean checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    @Override
    public int compare(EventShape a, EventShape b) {
        DateTime startA = a.getCollsionStartTime(checkEndTime);
        DateTime startB = b.getCollsionStartTime(checkEndTime);
        if (startA == null || startB == null) {
            return startA == null ? (startB == null ? 0 : 1) : -1;
        }
        int byStart = Integer.compare(startA.getMinuteOfDay(), startB.getMinuteOfDay());
        if (byStart != 0 || !checkEndTime) {
            return byStart;
        }
        DateTime endA = a.getCollsionEndTime(checkEndTime);
        DateTime endB = b.getCollsionEndTime(checkEndTime);
        return Integer.compare(endB.getMinuteOfDay(), endA.getMinuteOfDay());
    }
}
