package editors;

import android.widget.TextView;

import app.dialogs.TimeSetListener;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.calendar.drawer.blocktime.BlockTimeFragment;
import com.elterix.android.calendar.drawer.blocktime.BusyTimeBlockPagerAdapter;

import org.joda.time.DateTime;

/**
 * The start time picked for a blocked time: the block moves to it and keeps its length, both time
 * rows show the new times, and the block is redrawn on the calendar.
 */
public final class StartTimeEditHandler implements TimeSetListener {
    public BusyTimeBlockPagerAdapter adapter;
    public BusyTimeBlock block;
    public TextView startTimeView;
    public TextView endTimeView;

    @Override
    public void onTimeSet(int hour_of_day, int minute) {
        DateTime start = block.getStartTime();
        DateTime end = block.getEndTime();
        DateTime newStart = start.withTime(hour_of_day, minute, 0, 0);
        block.setStartTime(newStart);
        if (end != null) {
            block.setEndTime(newStart.plus(end.getMillis() - start.getMillis()));
        }
        startTimeView.setText(adapter.timeFormatter.print(block.getStartTime()).toLowerCase());
        if (block.getEndTime() != null) {
            endTimeView.setText(adapter.timeFormatter.print(block.getEndTime()).toLowerCase());
        }
        ((BlockTimeFragment) adapter.timeEditHandler).refresh();
    }
}
