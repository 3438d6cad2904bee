package handlers;

import android.widget.TextView;

import app.dialogs.TimeSetListener;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.calendar.drawer.blocktime.BlockTimeFragment;
import com.elterix.android.calendar.drawer.blocktime.BusyTimeBlockPagerAdapter;

import org.joda.time.DateTime;

/**
 * The end time picked for a blocked time, on the block's own day; the row shows it and the block
 * is redrawn on the calendar.
 */
public final class EndTimeEditHandler implements TimeSetListener {
    public final BusyTimeBlockPagerAdapter adapter;
    public final BusyTimeBlock block;
    public final TextView endTimeView;

    public EndTimeEditHandler(BusyTimeBlockPagerAdapter adapter, BusyTimeBlock block, TextView endTimeView) {
        this.adapter = adapter;
        this.block = block;
        this.endTimeView = endTimeView;
    }

    @Override
    public void onTimeSet(int hour_of_day, int minute) {
        DateTime end = block.getStartTime().withTime(hour_of_day, minute, 0, 0);
        block.setEndTime(end);
        endTimeView.setText(adapter.timeFormatter.print(end).toLowerCase());
        ((BlockTimeFragment) adapter.timeEditHandler).refresh();
    }
}
