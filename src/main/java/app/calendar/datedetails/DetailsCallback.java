/*
 * One object serves three callback interfaces, and owner and data are reinterpreted for each. As
 * an ObservableOnSubscribe it bridges a coroutine Flow (data) into an Observable on a
 * CoroutineContext (owner). As a currency callback it applies the formatted amount either to a
 * gift-certificate payment or to one employee's tip, chosen by type. As a time-set listener it
 * sets the DateDetailsFragment treatment's end time. Each use casts owner and data to the types it
 * expects, so an instance must be built with matching objects.
 */
package app.calendar.datedetails;

import androidx.navigation.fragment.NavHostFragment;

import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.drawer.date.DateDetailsFragment;
import com.elterix.android.orders.CurrencyTextWatcher;
import com.elterix.android.orders.posDesignFlow.payment.giftCertificate.GiftCertificatePaymentFragment;
import com.elterix.android.orders.posDesignFlow.tip.EmployeeTipAdapter;
import com.elterix.bookerandroid.R;

import app.dialogs.TimeSetListener;

import analytics.Analytics;


import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.rx3.RxConvertKt;

import org.joda.time.DateTime;

public final class DetailsCallback implements ObservableOnSubscribe<Object>, CurrencyTextWatcher.CurrencyTextWatcherCallback, TimeSetListener {

    public final int type;
    public final Object owner;
    public final Object data;
    public DetailsCallback(int type, Object owner, Object data) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }

    @Override
   public final void subscribe(ObservableEmitter<Object> emitter) {
       // The inner subscription becomes the emitter's disposable, so disposing the outer
       // Observable also cancels the Flow-backed one. Each item, error and completion is forwarded
       // unchanged.
       emitter.setDisposable(RxConvertKt.asObservable((Flow<Object>) data, (CoroutineContext) owner)
               .subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
   }

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        switch (type){
            case 1: ((GiftCertificatePaymentFragment)owner).applyPaymentAmount((Order)data, currency);
                return;
            // Every type other than 1 takes this branch. The view holder's absolute adapter
            // position picks which employee tip gets the amount, and onDataChanged lets the
            // adapter react.
            default: ((EmployeeTipAdapter)owner).getEmployeeTips().get(
                    ((EmployeeTipAdapter.EmployeeTipViewHolder) data).getAbsoluteAdapterPosition())
                    .setTipAmount(currency.amount);
                ((EmployeeTipAdapter)owner).onDataChanged();
                return;
        }
   }

    @Override
    public final void onTimeSet(int hour, int minute) {
        DateDetailsFragment fragment = (DateDetailsFragment) owner;
        AppointmentViewModel state = (AppointmentViewModel) data;
        AppointmentTreatment treatment = fragment.treatment;
        if (treatment != null) {
            // The end time is built on the start's date with only the picked hour and minute. For
            // example, a start of 09:00 on 5 May with 14:45 picked gives an end of 14:45 on 5 May.
            DateTime endTime = treatment.getStartDateTime().withHourOfDay(hour).withMinuteOfHour(minute);
            if (Analytics.instance == null) {
                Analytics.instance = new Analytics();
            }
            HashMap map = Analytics.instance.buildEventAttributes();
                map.put("Field", "Time");
            fragment.getAppointmentViewModel().logFieldChange(map);
            fragment.treatment.setEndDateTime(endTime);
            fragment.endTimeBar.setRightText(fragment.timeFormatter.print(fragment.treatment.getEndDateTime()));
            // Marks the end as chosen by hand; durationMinutes is then taken from whatever
            // duration the treatment now reports.
            fragment.treatment.setDurationOverridden(true);
            state.durationMinutes = (int) fragment.treatment.getDuration().getStandardMinutes();
        } else {
            // Without a treatment only the label changes, showing the picked time on today's date;
            // nothing is stored on a treatment.
            fragment.endTimeBar.setRightText(
                    fragment.timeFormatter.print(new DateTime().withHourOfDay(hour).withMinuteOfHour(minute)));
        }
        // These steps run in both branches, so the appointment is flagged changed and the slot
        // cleared even when no treatment exists.
        fragment.getAppointmentViewModel().hasChanges = true;
        fragment.appointmentShape.setEdited();
        state.timeSlotResult = null;
        NavHostFragment.findNavController(fragment)
                .popBackStack(R.id.appointmentDetailsFragment, false, false);
    }


}
