package com.elterix.android.calendar;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.calendar.Shapes.EventShape;
import com.elterix.android.customer.Details.CRMFieldFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callback whose target fragment and behaviour depend on kind. Kind 0 expects a
 * CalendarFragment and an EventShape, then selects the shape in the day view and scrolls to it.
 * Any other kind expects a CRMFieldFragment and a picked Customer, writes the customer into the
 * field's value, and notifies the field's listener.
 */
public final class FragmentResultHandler implements Function1<Object, Unit> {
    public final int kind;
    public final Fragment fragment;

    public FragmentResultHandler(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The fragment cast depends on kind, so a mismatched kind and fragment throw
                // ClassCastException.
                CalendarFragment calendarFragment = (CalendarFragment) this.fragment;
                EventShape shape = (EventShape) obj;
                calendarFragment.dayView.selectShape(shape);
                calendarFragment.dayView.scrollToShape(shape);
                break;
            }
            default: {
                CRMFieldFragment crmFragment = (CRMFieldFragment) this.fragment;
                Customer customer = (Customer) obj;
                int count = CRMFieldFragment.count;
                // A null customer leaves the field unchanged and sends no notification.
                if (customer != null) {
                    Long id = customer.getId();
                    // A CRMValue is created lazily so the following setters always have an object
                    // to write to.
                    if (crmFragment.fieldValue.getValue() == null) {
                        crmFragment.fieldValue.setValue(new CRMValue());
                    }
                    // Long.intValue keeps only the low 32 bits, so IDs above Integer.MAX_VALUE
                    // wrap when stored.
                    crmFragment.fieldValue.getValue().setIntValue(new Integer(id.intValue()));
                    crmFragment.fieldValue.getValue().setCustomerName(customer.getFullName());
                    // changedValue is updated before the listener is called, so the listener sees
                    // the new value.
                    crmFragment.changedValue.setValue(crmFragment.fieldValue.getValue());
                    crmFragment.valueListener.onValueChanged(crmFragment.changedValue);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
