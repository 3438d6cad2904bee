/*
 * Binds the customer payment layout, whose views are found once by id and handed to the parent
 * class as typed fields. The static table gives each view id a slot in the array that mapBindings
 * fills, and the private constructor picks views out of that array by slot number. Nothing in the
 * layout is bound to data: executeBindings only clears the dirty flag, so a rebind requested by
 * the constructor or invalidateAll changes no view, and hasPendingBindings reports true only until
 * that pass runs.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.databinding.ViewDataBinding;

import com.elterix.android.views.FontTextInputEditText;
import com.elterix.bookerandroid.R;

public final class CustomerPaymentBinding extends AbstractFormFieldsBinding {

    /**
     * Maps each view id to the array slot that mapBindings fills for it; the private constructor
     * reads views back by these numbers, so a slot changed here must be changed there too.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        viewIndexes.put(R.id.customer_payment_onfile, 1);
        viewIndexes.put(R.id.customer_credit_card_list, 2);
        viewIndexes.put(R.id.customer_cards_onfile_header, 3);
        viewIndexes.put(R.id.customerPreferredTip, 4);
        viewIndexes.put(R.id.customerPreferredTipHeader, 5);
        viewIndexes.put(R.id.tipPreferredTextInputLayout, 6);
        viewIndexes.put(R.id.tipPreferredLayout, 7);
        viewIndexes.put(R.id.tipPreferredLabel, 8);
        viewIndexes.put(R.id.tipPreferredEditText, 9);
        viewIndexes.put(R.id.percentageLabel, 10);
        viewIndexes.put(R.id.customer_membership_list, 11);
        viewIndexes.put(R.id.customer_membership_onfile_header, 12);
        viewIndexes.put(R.id.customer_memberships, 13);
        viewIndexes.put(R.id.customer_credit_account, 14);
        viewIndexes.put(R.id.customer_credit_account_header, 15);
        viewIndexes.put(R.id.creditLimitLayout, 16);
        viewIndexes.put(R.id.creditLimitLabel, 17);
        viewIndexes.put(R.id.creditLimitValue, 18);
        viewIndexes.put(R.id.onAccountLayout, 19);
        viewIndexes.put(R.id.onAccountLabel, 20);
        viewIndexes.put(R.id.onAccountValue, 21);
        viewIndexes.put(R.id.onCreditLayout, 22);
        viewIndexes.put(R.id.onCreditLabel, 23);
        viewIndexes.put(R.id.onCreditValue, 24);
        viewIndexes.put(R.id.availableCreditLayout, 25);
        viewIndexes.put(R.id.availableCreditLabel, 26);
        viewIndexes.put(R.id.availableCreditValue, 27);
    }

    public CustomerPaymentBinding(@NonNull View root) {
        // There are 28 slots: slot 0 holds the top ScrollView, which is cast and has its tag
        // cleared below, and slots 1 to 27 hold the ids in the table.
        this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 28, null, viewIndexes));
    }

    private CustomerPaymentBinding(View root, Object[] bindings) {
        // Slots are picked by the numbers in viewIndexes, for example slot 27 is
        // availableCreditValue and slot 9 is tipPreferredEditText; views whose slots are not
        // passed, such as the labels, are looked up but kept nowhere. A wrong index hands the
        // parent the wrong view or fails the cast.
        super(root, (TextView) bindings[27], (LinearLayout) bindings[16], (TextView) bindings[18], (LinearLayout) bindings[14], (LinearLayout) bindings[2], (LinearLayout) bindings[11], (LinearLayout) bindings[13], (LinearLayout) bindings[4], (LinearLayout) bindings[19], (TextView) bindings[21], (LinearLayout) bindings[22], (TextView) bindings[24], (FontTextInputEditText) bindings[9]);
        ((ScrollView) bindings[0]).setTag(null);
        setRootTag(root);
        // Setting bit 0 makes the requested rebind run executeBindings once after construction.
        synchronized (this) { mDirtyFlags = 0x1L; }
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
        // No observable fields are registered, so no change is ever reported and no rebind follows
        // from one.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since no expression in this layout reads data.
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used; setting it marks the binding as pending until the next
            // executeBindings.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The callers set the bound fields directly; no variable is set by id.
        return false;
    }
}
