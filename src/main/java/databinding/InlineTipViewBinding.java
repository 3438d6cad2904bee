/*
 * Binds the inline tip picker layout to an InlineTipViewModel. The constructor maps the views into
 * a 21-slot array, creates the numbered click listeners, sets the full-refresh flag and asks for a
 * rebind. executeBindings reads the view model's tip options, custom tip, tippable amount,
 * selected position and isDisplayed, then writes texts, visibility and selected states to the
 * rows, using the dirty bits to decide what to refresh. Changes to the two observed LiveData
 * values come back through onFieldChange, which sets one bit each so only the views that depend on
 * that value are refreshed. Row clicks come back through handleClick, which calls selectTip.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;

import app.util.AppUtils;
import androidx.databinding.ViewDataBinding;
import handlers.ClickHandler;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener;
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipViewModel;
import com.elterix.bookerandroid.R;

import java.util.List;

public final class InlineTipViewBinding extends AbstractInlineTipGroupBinding implements ClickHandler {

    /**
     * These three ids get slots 18 to 20 of the array; slots 0 to 17, which the constructor reads,
     * have no entry here.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        viewIndexes.put(R.id.tipBaseLabel, 18);
        viewIndexes.put(R.id.custom_tip_layout, 19);
        viewIndexes.put(R.id.tipItem4Percentage, 20);
    }
    // listeners
    public final AppointmentClickListener tipItem4Listener;
    public final AppointmentClickListener tipItem3Listener;
    public final AppointmentClickListener tipItem2Listener;
    public final AppointmentClickListener tipItem1Listener;

    public InlineTipViewBinding(@NonNull View root) {
        // 21 is the size of the slot array: the highest slot in the table, 20, plus one.
        this(root, mapBindings(null, root, 21, null, viewIndexes));
    }

    private InlineTipViewBinding(View root, Object[] bindings) {
        // Slots must follow the order of the parent constructor's parameters; a wrong index hands
        // a view to the wrong field or fails the cast.
        super(root, (ConstraintLayout) bindings[0], (Group) bindings[1], (ConstraintLayout) bindings[3], (TextView) bindings[6], (ImageView) bindings[4], (TextView) bindings[5], (ConstraintLayout) bindings[7], (TextView) bindings[10], (ImageView) bindings[8], (TextView) bindings[9], (ConstraintLayout) bindings[11], (TextView) bindings[14], (ImageView) bindings[12], (TextView) bindings[13], (FrameLayout) bindings[15], (ImageView) bindings[16], (TextView) bindings[17], (TextView) bindings[2]);
        this.customerInlineTipFooterDescription.setTag(null);
        this.customerInlineTipFooterGroup.setTag(null);
        this.tipItem1.setTag(null);
        this.tipItem1Error.setTag(null);
        this.tipItem1ErrorIcon.setTag(null);
        this.tipItem1Indicator.setTag(null);
        this.tipItem2.setTag(null);
        this.tipItem2Error.setTag(null);
        this.tipItem2ErrorIcon.setTag(null);
        this.tipItem2Indicator.setTag(null);
        this.tipItem3.setTag(null);
        this.tipItem3Error.setTag(null);
        this.tipItem3ErrorIcon.setTag(null);
        this.tipItem3Indicator.setTag(null);
        this.tipItem4Error.setTag(null);
        this.tipItem4ErrorIcon.setTag(null);
        this.tipItem4Flow.setTag(null);
        this.tipItem4Indicator.setTag(null);
        setRootTag(root);
        // Each listener gets this binding and one of the numbers 1 to 4 that handleClick switches
        // on. They are created before the first rebind because that pass attaches them.
        tipItem4Listener = new AppointmentClickListener(4, 5, this);tipItem3Listener = new AppointmentClickListener(3, 5, this);tipItem2Listener = new AppointmentClickListener(2, 5, this);tipItem1Listener = new AppointmentClickListener(1, 5, this);
        // Bit 3 (0x8) falls inside all four masks in executeBindings. The first pass therefore
        // reads every value, registers both LiveData observers and attaches the click listeners.
        synchronized (this) { mDirtyFlags = 0x8L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0x0L) { return true; }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the selectedPosition LiveData and local field 1 is the isDisplayed
        // LiveData, matching the ids passed to updateLiveDataRegistration; any other id is ignored
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedPosition((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIsDisplayed((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 is handled. It sets bit 0, which only the 0xd mask covers, so a new selection
     * re-reads the selected index and updates the four selected states without touching any text.
     */
    private boolean onChangeViewModelSelectedPosition(LiveData<Integer> ViewModelSelectedPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags |= 0x1L; }
            return true;
        } return false; }
    /**
     * Only fieldId 0 is handled. It sets bit 1, which only the 0xe mask covers, so a change
     * re-reads isDisplayed and updates only the footer description's visibility.
     */
    private boolean onChangeViewModelIsDisplayed(LiveData<Boolean> ViewModelIsDisplayed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags |= 0x2L; }
            return true;
        } return false; }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change reported while this pass runs
        // sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0x0L;
        }
        boolean viewModelSelectedPositionSelectedIndex1 = false;
        boolean viewModelSelectedPositionSelectedIndex3 = false;
        boolean viewModelSelectedPositionSelectedIndex0 = false;
        boolean viewModelSelectedPositionSelectedIndex2 = false;
        String viewModelTippableAmount = null;
        String viewModelTipItem2PercentageText = null;
        String viewModelTipItem4PercentageText = null;
        // The view model is read once so every step of this pass uses the same one. When it is
        // null, every value keeps its default of null, false or index 0.
        InlineTipViewModel viewModel = this.viewModel;
        boolean viewModelDisplayTipBasedOn = false;
        String viewModelTipItem1PercentageText = null;
        LiveData<Integer> viewModelSelectedPosition = null;
        Integer viewModelSelectedPositionGetValue = null;
        Boolean viewModelIsDisplayedGetValue = null;
        LiveData<Boolean> viewModelIsDisplayed1 = null;
        boolean viewModelHasCustomTips = false;
        Currency viewModelCustomerCustomTip = null;
        List<Order.PreCalculatedTipOptionBlock> viewModelPreCalculatedTipOptions = null;
        Order.PreCalculatedTipOptionBlock viewModelPreCalculatedTipOptionsGet2 = null;
        Order.PreCalculatedTipOptionBlock viewModelPreCalculatedTipOptionsGet1 = null;
        Order.PreCalculatedTipOptionBlock viewModelPreCalculatedTipOptionsGet0 = null;
        Currency viewModelPreCalculatedTipOptionsGet2TipAmount = null;
        Currency viewModelPreCalculatedTipOptionsGet1TipAmount = null;
        Currency viewModelPreCalculatedTipOptionsGet0TipAmount = null;

        // 0xd covers bits 0, 2 and 3 (selection), 0xc covers bits 2 and 3 (amounts and texts), and
        // 0xe covers bits 1, 2 and 3 (footer visibility). With flags 0x1 only the selection block
        // runs; with 0x8 all three run.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.selectedPosition
                    viewModelSelectedPosition = viewModel.getSelectedPosition();
                }
                // This registers the current LiveData as local field 0 so its later changes reach
                // onFieldChange. The call is made even when the value is null.
                updateLiveDataRegistration(0, viewModelSelectedPosition);

                if (viewModelSelectedPosition != null) {
                    // read viewModel.selectedPosition.getValue()
                    viewModelSelectedPositionGetValue = viewModelSelectedPosition.getValue();
                }
                // a missing value counts as position 0
                int selectedIndex = viewModelSelectedPositionGetValue == null ? 0 : viewModelSelectedPositionGetValue;
                // Exactly one row is selected for an index from 0 to 3; for example, 2 selects
                // only tipItem3. A value outside that range leaves all four unselected.
                viewModelSelectedPositionSelectedIndex3 = selectedIndex == 3;
                viewModelSelectedPositionSelectedIndex2 = selectedIndex == 2;
                viewModelSelectedPositionSelectedIndex1 = selectedIndex == 1;
                viewModelSelectedPositionSelectedIndex0 = selectedIndex == 0;
            }

            if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.preCalculatedTipOptions
                        viewModelPreCalculatedTipOptions = viewModel.getPreCalculatedTipOptions();
                        // read viewModel.displayTipBasedOn
                        viewModelDisplayTipBasedOn = viewModel.getDisplayTipBasedOn();
                        // read viewModel.customCustomerTip
                        viewModelCustomerCustomTip = viewModel.getCustomCustomerTip();
                        // read viewModel.tippableAmount
                        viewModelTippableAmount = viewModel.getTippableAmount();
                        // read viewModel.hasCustomCustomerTip
                        viewModelHasCustomTips = viewModel.getHasCustomCustomerTip();
                    }

                    // Whenever the list is not null, entries 0 to 2 are all read, so a list with
                    // fewer than three entries throws IndexOutOfBoundsException.
                    if (viewModelPreCalculatedTipOptions != null) {
                        // read viewModel.preCalculatedTipOptions.get(1)
                        viewModelPreCalculatedTipOptionsGet1 = viewModelPreCalculatedTipOptions.get(1);
                        // read viewModel.preCalculatedTipOptions.get(2)
                        viewModelPreCalculatedTipOptionsGet2 = viewModelPreCalculatedTipOptions.get(2);

                        // read viewModel.preCalculatedTipOptions.get(0)
                        viewModelPreCalculatedTipOptionsGet0 = viewModelPreCalculatedTipOptions.get(0);
                    }
                    // getPercentage is called even when the list was null, in which case it
                    // receives null blocks.
                    if(viewModel != null) {
                        // read viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet1)
                        viewModelTipItem1PercentageText = viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet1);
                        // read viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet2)
                        viewModelTipItem2PercentageText = viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet2);
                        // read viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet0)
                        viewModelTipItem4PercentageText = viewModel.getPercentage(viewModelPreCalculatedTipOptionsGet0);
                    }

                    // A null block leaves its tip amount null, and that null is what the matching
                    // row's currency text is then given.
                    if (viewModelPreCalculatedTipOptionsGet1 != null) {
                        // read viewModel.preCalculatedTipOptions.get(1).tipAmount
                        viewModelPreCalculatedTipOptionsGet1TipAmount = viewModelPreCalculatedTipOptionsGet1.getTipAmount();
                    }
                    if (viewModelPreCalculatedTipOptionsGet2 != null) {
                        // read viewModel.preCalculatedTipOptions.get(2).tipAmount
                        viewModelPreCalculatedTipOptionsGet2TipAmount = viewModelPreCalculatedTipOptionsGet2.getTipAmount();
                    }
                    if (viewModelPreCalculatedTipOptionsGet0 != null) {
                        // read viewModel.preCalculatedTipOptions.get(0).tipAmount
                        viewModelPreCalculatedTipOptionsGet0TipAmount = viewModelPreCalculatedTipOptionsGet0.getTipAmount();
                    }
            }

            if((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isDisplayed
                        viewModelIsDisplayed1 = viewModel.isDisplayed();
                    }
                // This registers isDisplayed as local field 1 so its changes reach onFieldChange,
                // again even when it is null.
                updateLiveDataRegistration(1, viewModelIsDisplayed1);

                    if (viewModelIsDisplayed1 != null) {
                        // read viewModel.isDisplayed.getValue()
                        viewModelIsDisplayedGetValue = viewModelIsDisplayed1.getValue();
                    }
            }
        }
        // Each write block uses the same mask as the read block that produced its values, so views
        // are written only when their source may have changed.
        if ((dirtyFlags & 0xeL) != 0) {
            AppUtils.setVisibleIf(this.customerInlineTipFooterDescription, viewModelIsDisplayedGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            AppUtils.setVisibleIf(this.customerInlineTipFooterGroup, viewModelDisplayTipBasedOn);
            // Option 0 fills row 1 (amount in tipItem1Error, percentage in tipItem1Indicator),
            // option 1 fills row 2 and option 2 fills row 3. The last row shows the custom tip in
            // tipItem4Flow, which is visible only when hasCustomCustomerTip is true, and the
            // tippable amount in tipItem4Indicator.
            AppUtils.Companion.setCurrencyText(this.tipItem1Error, viewModelPreCalculatedTipOptionsGet0TipAmount);
            AppUtils.setTextIfChanged(this.tipItem1Indicator, viewModelTipItem4PercentageText);
            AppUtils.Companion.setCurrencyText(this.tipItem2Error, viewModelPreCalculatedTipOptionsGet1TipAmount);
            AppUtils.setTextIfChanged(this.tipItem2Indicator, viewModelTipItem1PercentageText);
            AppUtils.Companion.setCurrencyText(this.tipItem3Error, viewModelPreCalculatedTipOptionsGet2TipAmount);
            AppUtils.setTextIfChanged(this.tipItem3Indicator, viewModelTipItem2PercentageText);
            AppUtils.Companion.setCurrencyText(this.tipItem4Flow, viewModelCustomerCustomTip);
            AppUtils.setVisibleIf(this.tipItem4Flow, viewModelHasCustomTips);
            AppUtils.setTextIfChanged(this.tipItem4Indicator, viewModelTippableAmount);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Index n marks row n+1: index 0 selects tipItem1, and index 3 selects tipItem4Error.
            this.tipItem1.setSelected(viewModelSelectedPositionSelectedIndex0);
            this.tipItem2.setSelected(viewModelSelectedPositionSelectedIndex1);
            this.tipItem3.setSelected(viewModelSelectedPositionSelectedIndex2);
            this.tipItem4Error.setSelected(viewModelSelectedPositionSelectedIndex3);
        }
        // The listeners are attached only when bit 3 is set, since they are never replaced after
        // construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tipItem1ErrorIcon.setOnClickListener(tipItem1Listener);
            this.tipItem2ErrorIcon.setOnClickListener(tipItem2Listener);
            this.tipItem3ErrorIcon.setOnClickListener(tipItem3Listener);
            this.tipItem4ErrorIcon.setOnClickListener(tipItem4Listener);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int callbackArg_0) {
        // Numbers 1 to 4 map to selectTip(0) to selectTip(3); for example, 4 calls selectTip(3).
        // Any other number, or a null view model, makes the click do nothing.
        switch(callbackArg_0) {
            case 4: {
                InlineTipViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.selectTip(3);
                }
                break;
            }
            case 3: {
                InlineTipViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.selectTip(2);
                }
                break;
            }
            case 2: {
                InlineTipViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.selectTip(1);
                }
                break;
            }
            case 1: {
                InlineTipViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.selectTip(0);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedPosition
    flag 1 (0x2L): viewModel.isDisplayed
    flag mapping end*/

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 3 is set, and every mask includes it, so the next pass refreshes all views
            // and reattaches the listeners.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
