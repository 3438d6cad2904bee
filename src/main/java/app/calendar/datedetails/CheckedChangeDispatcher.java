/*
 * Routes one CompoundButton check-change callback to one of several fragment handlers, chosen by
 * the integer type fixed at construction. The fragment and listener fields are cast to whatever
 * that branch expects, so a type paired with the wrong objects throws ClassCastException. Types 1
 * to 3 forward to static handlers on refund or tip fragments, and type 4 or any unknown value goes
 * to CustomPaymentFragment. Type 0 handles a recovery-time toggle on DateDetailsFragment inline:
 * it logs an analytics field change, clears the cached time slot, rewrites the treatment's
 * recovery durations and marks the appointment as changed.
 */
package app.calendar.datedetails;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.PaymentSettings;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.drawer.date.DateDetailsFragment;
import com.elterix.android.orders.posDesignFlow.closedOrder.RefundOrderFragment;
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.V2TipCustomPaymentFragment;
import com.elterix.android.orders.posDesignFlow.payment.custom.CustomPaymentFragment;


import analytics.Analytics;

import java.util.HashMap;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Fragment fragment;
    /**
     * Holds the branch-specific argument, depending on type: a custom payment method, an item
     * block, a refund option string or an AppointmentViewModel.
     */
    public final Object listener;


    public CheckedChangeDispatcher(Fragment fragment, Object listener, int type) {
        this.type = type;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Any value outside 0 to 3 falls through to the default CustomPaymentFragment branch, the
        // same as 4.
        switch (type) {
            case 3: V2TipCustomPaymentFragment
                    .onCustomPaymentMethodChecked((V2TipCustomPaymentFragment) fragment,
                            (PaymentSettings.CustomPaymentMethod)listener, compoundButton, checked);
            break; case 2: RefundOrderFragment.onItemBlockChecked((RefundOrderFragment) fragment,
                            (Order.ItemBlock)listener, compoundButton, checked);
            break; case 1: RefundOrderFragment.onRefundOptionChecked((RefundOrderFragment) fragment,
                            (String)listener, compoundButton, checked);
            break; case 0: {
                DateDetailsFragment dateFragment = (DateDetailsFragment) fragment;
                AppointmentViewModel state = (AppointmentViewModel) listener;
                // Creates the Analytics singleton lazily if nothing has set it yet; the check is
                // not synchronized.
                if (Analytics.instance == null) {
                    Analytics.instance = new Analytics();
                }
                HashMap map = Analytics.instance.buildEventAttributes();
                map.put("Field", "recovery_time");
                dateFragment.getAppointmentViewModel().logFieldChange(map);
                // Clearing timeSlotResult drops any slot computed under the old recovery settings.
                state.timeSlotResult = null;
                AppointmentTreatment treatment = dateFragment.treatment;
                if (treatment != null) {
                    int roomRecoveryDuration;
                    int employeeRecoveryDuration;
                    // Checked restores both durations from the treatment's Treatment and sets the
                    // per-appointment overrides to null. Unchecked sets both treatment durations
                    // to 0. Example: unchecking with 10 minutes room recovery and 0 employee
                    // recovery sets state.roomRecoveryDuration to 0 but leaves
                    // state.employeeRecoveryDuration at its previous value.
                    if (checked) {
                        state.isEditable = Boolean.TRUE;
                        state.roomRecoveryDuration = null;
                        state.employeeRecoveryDuration = null;
                        roomRecoveryDuration = treatment.getTreatment().getRoomRecoveryDuration();
                        employeeRecoveryDuration = dateFragment.treatment.getTreatment().getEmployeeRecoveryDuration();
                    } else {
                        state.isEditable = Boolean.FALSE;
                        int treatmentRoomRecovery = treatment.getTreatment().getRoomRecoveryDuration();
                        employeeRecoveryDuration = 0;
                        if (treatmentRoomRecovery != 0) {
                            state.roomRecoveryDuration = 0;
                        }
                        if (dateFragment.treatment.getTreatment().getEmployeeRecoveryDuration() != 0) {
                            state.employeeRecoveryDuration = 0;
                        }
                        roomRecoveryDuration = 0;
                    }
                    dateFragment.treatment.setEmployeeRecoveryDuration(employeeRecoveryDuration);
                    dateFragment.treatment.setRoomRecoveryDuration(roomRecoveryDuration);
                    dateFragment.appointmentShape.setEdited();
                }
                // These run even when treatment is null, so the appointment is flagged changed and
                // the drawer refreshes either way.
                dateFragment.getAppointmentViewModel().hasChanges = true;
                dateFragment.getDrawerViewModel().refresh();
                break;
            } case 4: default: CustomPaymentFragment.onCustomPaymentMethodChecked(
                    (CustomPaymentFragment) fragment,
                    (PaymentSettings.CustomPaymentMethod)listener, compoundButton, checked);
            break;
        }
     }
}
