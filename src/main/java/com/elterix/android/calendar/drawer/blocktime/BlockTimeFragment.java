/*
 * Drives the drawer screen for creating, editing and deleting a blocked span of time on the
 * calendar. onCreateView builds a two-page pager over the block (details and notes), and its
 * adapter gets this fragment as its time edit handler. refresh marks the block edited, enables
 * saving and pushes the change into the calendar controller. The save and delete buttons hand the
 * block to the API with callbacks that hold this fragment. The back handler either asks before
 * discarding edits or restores the calendar and closes the drawer.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import common.Event;
import app.dialogs.BookerMessageFragmentDialog;
import app.util.AppFonts;
import app.util.AppUtils;
import app.util.FieldUtils;

import com.elterix.android.activities.DialogClickDispatcher;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.CalendarFragment;
import com.elterix.android.calendar.DayView;
import com.elterix.android.calendar.DayView.DayViewType;
import com.elterix.android.calendar.Shapes.BusyBlockShape;
import com.elterix.android.calendar.Shapes.EventShape;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import org.joda.time.format.DateTimeFormat;

public class BlockTimeFragment extends CalendarBaseFragment implements OnBackPressListener, BlockTimeHost {
    public BusyBlockShape busyBlock;
    public DayView.DayViewType viewType;
    public LocationDaySchedule schedule;
    public BookerMessageFragmentDialog progressState;
    public ApiResultCallback updateCallback;
    public ApiResultCallback deleteCallback;
    public View updateButton;
    public View deleteButton;
    /**
     * Checked on back press: if its time block is not new it is put back into the controller;
     * otherwise it and busyBlock are both removed, so leaving without saving drops an unsaved
     * block from the calendar.
     */
    public BusyBlockShape newBlock;
    public FragmentManager fragmentManager;
    public CalendarFragment controller;
    /**
     * A boxed flag set by refresh and kept across recreation. While it is true and a block is
     * present, back press asks before discarding.
     */
    public Boolean edited;

    @Override
    public final boolean OnBackPressed() {
        // Without a controller the press is not consumed, and false is returned.
        if (this.controller != null) {
            if (this.busyBlock != null && this.edited) {
                // An edited block gets a confirm dialog. The positive button goes to a dispatcher
                // built with this fragment and code 2, and the negative one only dismisses.
                AppUtils.showCustomAlert(getContext(), getString(R.string.discard_changes), getString(R.string.unsaved_changes),
                        getString(R.string.ok), getString(R.string.cancel), false,
                        new DialogClickDispatcher(this, 2), new DialogButtonListener(2));
            } else {
                FieldUtils.hideKeyboard(getActivity(), getView());
                if (!this.newBlock.getTimeBlock().isNew()) {
                    this.controller.addBusyBlock(this.newBlock.getTimeBlock());
                } else {
                    this.controller.removeBusyBlock(this.newBlock);
                    this.controller.removeBusyBlock(this.busyBlock);
                }
                // The drawer is closed through the drawer view model's open event, then the day
                // view is redrawn to show the restored or removed block.
                getDrawerViewModel().getDrawerOpenEvent().setValue(new Event<>(false));
                this.controller.refreshDayView();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_time, container, false);
        // After recreation, the block, schedule, edited flag and view type come back from the keys
        // written in onSaveInstanceState. On a first creation these fields must already be set,
        // since busyBlock is dereferenced right below.
        if (savedInstanceState != null) {
            this.busyBlock = (BusyBlockShape) savedInstanceState.getSerializable("Block");
            this.schedule = (LocationDaySchedule) savedInstanceState.get("Schedule");
            this.edited = savedInstanceState.getBoolean("Edited");
            this.viewType = (DayView.DayViewType) savedInstanceState.get("Type");
        }
        BusyBlockShape busyBlock = this.busyBlock;
        FragmentActivity activity = getActivity();
        DayView.DayViewType viewType = this.viewType;
        LocationDaySchedule schedule = this.schedule;
        // The adapter gets the block both as a shape and as its updateable time block, plus date
        // and time formatters, the schedule, and this fragment as the edit handler.
        BusyTimeBlockPagerAdapter adapter = new BusyTimeBlockPagerAdapter();
        adapter.blockShape = busyBlock;
        adapter.busyTimeBlock = busyBlock.getTimeBlockUpdateable();
        adapter.inflater = LayoutInflater.from(activity);
        adapter.viewType = viewType;
        adapter.dateFormatter = DateTimeFormat.forPattern("MMM d, Y");
        adapter.timeFormatter = DateTimeFormat.forPattern("h:mma");
        adapter.locationDaySchedule = schedule;
        adapter.context = activity;
        adapter.timeEditHandler = this;
        adapter.fragmentManager = getActivity().getSupportFragmentManager();
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        RadioButton noteTab = (RadioButton) view.findViewById(R.id.note_tab);
        RadioButton detailTab = (RadioButton) view.findViewById(R.id.detail_tab);
        view.findViewById(R.id.date_row);
        TextView detailsView = (TextView) pager.findViewWithTag("details");
        EditText notesText = (EditText) view.findViewById(R.id.notes_text);
        noteTab.setTypeface(AppFonts.getFontAwesome(getActivity()));
        detailTab.setTypeface(AppFonts.getBookerIcon(getActivity()));
        detailTab.setChecked(true);
        // Tab payloads are reversed from pager indexes: the note tab (0) moves the pager to page 1
        // and the detail tab (1) to page 0. This matches the page listener, which checks the
        // detail tab for page 0.
        noteTab.setOnClickListener(new TabClickListener(pager, 0));
        detailTab.setOnClickListener(new TabClickListener(pager, 1));
        pager.setOnPageChangeListener(new PageSelectionListener(detailTab, noteTab));
        BookerBarView header = (BookerBarView) view.findViewById(R.id.booker_header);
        this.updateButton = view.findViewById(R.id.update_button);
        this.deleteButton = view.findViewById(R.id.delete_button);
        this.progressState = new BookerMessageFragmentDialog();
        // Both callbacks are built once per view and kept in fields, so when refresh sets up the
        // save button again it reuses the same update callback.
        this.updateCallback = new BlockTimeUpdateCallback(this);
        this.deleteCallback = new BlockTimeDeleteCallback(this);
        setupSaveButton(this.updateButton, this.updateCallback);
        // A block that has not been saved yet cannot be deleted
        if (this.busyBlock.getTimeBlock().isNew()) {
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() != null) {
            this.fragmentManager = getActivity().getSupportFragmentManager();
        }
        if (this.controller != null) {
            EventShape block = this.busyBlock;
            // An open block is selected again in the calendar so its highlight matches the drawer;
            // a closed or missing block closes the drawer instead.
            if (block != null && block.isOpen()) {
                CalendarFragment calendarFragment = this.controller;
                BusyBlockShape shape = this.busyBlock;
                calendarFragment.selectedShape = shape;
                DayView dayView = calendarFragment.dayView;
                if (dayView != null) {
                    dayView.selectShape(shape);
                }
            } else {
                getDrawerViewModel().getDrawerOpenEvent().setValue(new Event<>(false));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putSerializable("Block", this.busyBlock);
        outState.putSerializable("Schedule", this.schedule);
        outState.putSerializable("Edited", this.edited);
        outState.putSerializable("Type", this.viewType);
    }

    /**
     * Marks the block edited and reruns setupSaveButton so the save button becomes active with the
     * update callback. It then adds the block's time block to the controller so the calendar shows
     * the edit.
     */
    public final void refresh() {
        this.edited = Boolean.TRUE;
        setupSaveButton(this.updateButton, this.updateCallback);
        this.controller.addBusyBlock(this.busyBlock.getTimeBlock());
    }

    // Enables the save button only for edited or new blocks
    public final void setupSaveButton(View button, ApiResultCallback callback) {
        // An existing block with no edits gets a fixed inactive color and no click listener from
        // this method; a new block is always made savable.
        if (!this.edited && !this.busyBlock.getTimeBlock().isNew()) {
            button.setBackgroundColor(-3355444);
        } else {
            button.setOnClickListener(new SaveClickListener(this, callback));
            button.setBackgroundColor(getResources().getColor(R.color.booker_blue));
        }
    }
}
