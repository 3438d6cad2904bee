/*
 * Data binding for one time-clock row. executeBindings reads the entry in boundItem, formats its
 * clock-in and clock-out times into the two texts, and shows each frame only in its case. Pending
 * changes live in dirtyFlags, always read and written while synchronized on the binding. Setting
 * bits and calling requestRebind schedules executeBindings, which takes and clears the flags under
 * the lock and does work only when bit 0 or 1 is set. The one-argument constructor and inflate
 * both set the flags to 2 and request a rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elterix.android.employeeTimeClock.TimeEntryItem;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;

/**
 * Displays and updates time‑related model values in the UI, handling formatting and
 * visibility.
 */
public final class TimeClockViewHolder extends BaseClockViewHolder {

    /**
     * Pending-change bits: -1 while the mapBindings constructor runs, 2 after either construction
     * path, 1 from invalidateAll, and 0 once bound.
     */
    public long dirtyFlags;

    /**
     * Slots of the row's views: the texts and frames are found by their ids, the root (slot 0) by
     * its layout tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.time_entry_leading_text, 1);
        sViewsWithIds.put(R.id.time_entry_leading_frame, 2);
        sViewsWithIds.put(R.id.time_entry_trailing_frame, 3);
        sViewsWithIds.put(R.id.time_entry_trailing_text, 4);
    }

    public TimeClockViewHolder(View root) {
        // 5 is the number of view slots: the root plus the four ids in sViewsWithIds.
        this(root, mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private TimeClockViewHolder(View root, Object[] bindings) {
        // Slot indices follow sViewsWithIds: 1 leading text, 2 leading frame, 3 trailing frame, 4
        // trailing text, and 0 the root.
        this(root, (FrameLayout) bindings[2], (TextView) bindings[1], (FrameLayout) bindings[3], (TextView) bindings[4], (ConstraintLayout) bindings[0]);
        this.dirtyFlags = -1L;
        // The container is slot 0, the root. Its layout tag is cleared before setRootTag stores
        // this binding on it.
        this.container.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true, and 2 also passes the mask 3 in
            // executeBindings.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    public TimeClockViewHolder(
        View view,
        FrameLayout leadingFrame,
        TextView leadingText,
        FrameLayout trailingFrame,
        TextView trailingText,
        ConstraintLayout container
    ) {
        super(view, leadingFrame, leadingText, trailingFrame, trailingText, container);
    }

    /**
     * Inflates a time_entry row and binds it as the data-binding mapper does for that layout: all
     * flags dirty, so the first rebind shows the item set before it.
     */
    public static TimeClockViewHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. When attachToParent is true, the view is added afterwards,
        // and parent must then be non-null.
        View view = inflater.inflate(R.layout.time_entry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Looks up each view by id here, unlike the mapBindings path; the inflated root itself is
        // the container.
        TimeClockViewHolder binding = new TimeClockViewHolder(view,
                (FrameLayout) view.findViewById(R.id.time_entry_leading_frame),
                (TextView) view.findViewById(R.id.time_entry_leading_text),
                (FrameLayout) view.findViewById(R.id.time_entry_trailing_frame),
                (TextView) view.findViewById(R.id.time_entry_trailing_text),
                (ConstraintLayout) view);
        synchronized (binding) {
            binding.dirtyFlags = 2L;
        }
        binding.requestRebind();
        return binding;
    }

    @Override
    protected void executeBindings() {
        String endTime;
        long flags;
        boolean hasClockOut;
        boolean isClockedIn;
        TimeClockEntry model;
        DateTime clockIn;
        DateTime clockOut;
        // The flags are copied and cleared under the lock, so a change made during binding sets
        // new bits for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TimeEntryItem boundItem = this.boundItem;
        String startTime = null;
        // Passes for bit 0 (from invalidateAll) or bit 1 (from construction). For example, flags 2
        // gives 2 & 3 = 2, so the values are recomputed.
        if ((flags & 3L) != 0L) {
            if (boundItem != null) {
                model = boundItem.model;
                // Shown as clocked in only when boundItem.isLast is true, a clock-in exists and no
                // clock-out exists. hasClockOut needs both times. A null item makes both false.
                isClockedIn = boundItem.isLast && model.getClockIn() != null && model.getClockOut() == null;
                if (boundItem.isLast) {
                    hasClockOut = model.getClockIn() != null && model.getClockOut() != null;
                } else {
                    hasClockOut = false;
                }
            } else {
                isClockedIn = false;
                hasClockOut = false;
                model = null;
            }
            // With a null item, model stays null, so both times reach formatTime as null.
            if (model != null) {
                clockOut = model.getClockOut();
                clockIn = model.getClockIn();
            } else {
                clockOut = null;
                clockIn = null;
            }
            endTime = AppUtils.Companion.formatTime(clockOut);
            startTime = AppUtils.Companion.formatTime(clockIn);
        } else {
            // Defaults only; with mask 3 clear, the views are not touched below.
            isClockedIn = false;
            hasClockOut = false;
            endTime = null;
        }
        if ((flags & 3L) != 0L) {
            // Visibility follows the two flags, while both texts are set regardless of those
            // flags.
            AppUtils.setVisibleIf(this.leadingFrame, isClockedIn);
            AppUtils.setTextIfChanged(this.leadingText, startTime);
            AppUtils.setVisibleIf(this.trailingFrame, hasClockOut);
            AppUtils.setTextIfChanged(this.trailingText, endTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 set during construction.
            if (this.dirtyFlags == 0L) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object sender, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0, which the mask 3 in executeBindings accepts, then schedules the
            // rebind.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns false for every id, so a generic setVariable call reports the variable as unknown.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
