/*
 * Runs a two-page pager for editing one busy time block. Page 0 shows the block's date, resource,
 * start time and end time, and its start and end rows open time pickers; page 1 holds a notes box
 * whose text is written back into the block. The public fields are filled in by the caller and act
 * as shared state: inflater, formatters, blockShape, busyTimeBlock, viewType, context and
 * timeEditHandler must all be set before the pager builds its pages. Each call to
 * createDetailsView overwrites startTimeRow and endTimeRow, so they point at the most recently
 * built details page.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.util.AppFonts;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.calendar.DayView;
import com.elterix.android.calendar.Shapes.BusyBlockShape;
import handlers.EndTimeEditHandler;
import editors.StartTimeEditHandler;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public final class BusyTimeBlockPagerAdapter extends PagerAdapter {

    /**
     * Cast to BlockTimeFragment when notes change, so it must hold a BlockTimeFragment instance,
     * or typing a note throws ClassCastException.
     */
    public BlockTimeHost timeEditHandler;
    public Context context;
    public LayoutInflater inflater;
    public BusyTimeBlock busyTimeBlock;
    public FragmentManager fragmentManager;
    public DateTimeFormatter timeFormatter;
    public DateTimeFormatter dateFormatter;
    public LocationDaySchedule locationDaySchedule;
    public BusyBlockShape blockShape;
    public DayView.DayViewType viewType;
    /**
     * Reassigned on every createDetailsView call; only the latest details page's rows are kept
     * here.
     */
    public View startTimeRow;
    public View endTimeRow;

    /**
     * Builds page 0. Date and times come from the shape's event, not from busyTimeBlock. The
     * resource type ID is written onto the block (2 for ROOM and ROOMWEEK views, 1 otherwise), and
     * the name is looked up by the block's resourceID. The rows are then wired to time pickers.
     */
    public View createDetailsView(ViewGroup container) {
        View rootView = inflater.inflate(R.layout.block_date_details, container, false);

        TextView dateField = (TextView)rootView.findViewById(R.id.date_text);
        TextView resourceField = (TextView)rootView.findViewById(R.id.resource_text);
        TextView startTimeField = (TextView)rootView.findViewById(R.id.start_time_text);
        TextView endTimeField = (TextView)rootView.findViewById(R.id.end_time_text);

        startTimeRow = rootView.findViewById(R.id.start_time_row);
        endTimeRow = rootView.findViewById(R.id.end_time_row);

        String resourceName;
        // The local copy shadows the field; later reads in this method use it.
        BusyBlockShape blockShape = this.blockShape;
        DateTime startTime = blockShape.getEvent().getStartTime();
        dateField.setText(dateFormatter.print(startTime));

        //start time
        DateTime eventStart = blockShape.getEvent().getStartTime();
        // Lower-cases the formatted text so any letters, such as an AM/PM marker, show in lower
        // case.
        startTimeField.setText(timeFormatter.print(eventStart).toLowerCase());

        //end time
        endTimeField.setText(timeFormatter.print(blockShape.getEvent().getEndTime()).toLowerCase());

        //resource: room for room views, employee otherwise
        BusyTimeBlock busyTimeBlock = this.busyTimeBlock;
        if (viewType == DayView.DayViewType.ROOM || viewType == DayView.DayViewType.ROOMWEEK) {
            busyTimeBlock.setResourceTypeID(2);
            resourceName = Room.getRoomById(busyTimeBlock.getResourceID()).toString();
        }
        else {
            busyTimeBlock.setResourceTypeID(1);
            resourceName = Employee.getEmployeeById(busyTimeBlock.getResourceID()).toString();
        }

        // Runs every time the details page is built, so just showing the page marks the shape as
        // edited.
        blockShape.setEdited();
        resourceField.setText(resourceName);

        // The start handler is set up through its fields; the end handler below gets the same
        // adapter and block through its constructor.
        StartTimeEditHandler beginTimeEditHandler = new StartTimeEditHandler();
        beginTimeEditHandler.adapter = this;
        beginTimeEditHandler.block = busyTimeBlock;
        beginTimeEditHandler.startTimeView = startTimeField;
        beginTimeEditHandler.endTimeView = endTimeField;

        EndTimeEditHandler endTimeEditHandler = new EndTimeEditHandler(this, busyTimeBlock, endTimeField);
        // The last argument tells the listener which row it serves: 0 for start, 1 for end.
        startTimeRow.setOnClickListener(new TimePickerClickListener(this, busyTimeBlock, beginTimeEditHandler, 0));
        endTimeRow.setOnClickListener(new TimePickerClickListener(this, busyTimeBlock, endTimeEditHandler, 1));
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    public int getCount() {
        // Fixed at two pages: details and notes.
        return 2;
    }

    /**
     * Any position other than 0 or 1 falls back to the details page. The view is added to the
     * container and returned as its own key, which isViewFromObject checks.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                view = createDetailsView(container);
                break;
            case 1:
                view = inflater.inflate(R.layout.block_notes, container, false);

                EditText notesField = (EditText)view.findViewById(R.id.notes_text);
                notesField.setTypeface(AppFonts.getAvertaRegular(context));
                // The initial text is set before the watcher is attached, so filling the box does
                // not write back into the block or trigger a refresh.
                notesField.setText(busyTimeBlock.getNotes());
                notesField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // The typed notes go into the block being edited and mark it edited.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit stores the whole current text, not just the change, and then
                        // refreshes the host.
                        busyTimeBlock.setNotes(s.toString());
                        ((BlockTimeFragment) timeEditHandler).refresh();
                    }
                });
                break;
            default:
                view = createDetailsView(container);
                break;
        }

        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object obj) {
        // Identity check, because instantiateItem returns the page view itself as the key.
        return view == obj;
    }

}
