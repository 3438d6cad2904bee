/*
 * Keeps references to thirteen views of a form layout as public final fields: eight LinearLayout
 * containers, four TextView labels and one FontTextInputEditText. A concrete data binding subclass
 * and its callers reach the views through these fields. The class only stores what its constructor
 * receives. It declares no bound variable and observes no data, so any filling of these views
 * happens outside it.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elterix.android.views.FontTextInputEditText;

public abstract class AbstractFormFieldsBinding extends ViewDataBinding {
    public final TextView availableAmountText;
    public final LinearLayout creditLimitRow;
    public final TextView creditLimitText;
    public final LinearLayout creditAccountSection;
    public final LinearLayout customerCreditCardList;
    public final LinearLayout membershipBenefitList;
    public final LinearLayout membershipSection;
    public final LinearLayout preferredTipSection;
    public final LinearLayout amountOwedRow;
    public final TextView amountOwedText;
    public final LinearLayout creditBalanceRow;
    public final TextView creditBalanceText;
    public final FontTextInputEditText preferredTipInput;

    /**
     * Arguments are positional and mostly share a type, so the eight containers and four labels
     * can be swapped without a compile error. Keep this order: availableAmountText, creditLimitRow,
     * creditLimitText, creditAccountSection to amountOwedRow, amountOwedText, creditBalanceRow,
     * creditBalanceText, preferredTipInput.
     */
    public AbstractFormFieldsBinding(View view,
            TextView availableAmountText,
            LinearLayout creditLimitRow,
            TextView creditLimitText,
            LinearLayout creditAccountSection,
            LinearLayout customerCreditCardList,
            LinearLayout membershipBenefitList,
            LinearLayout membershipSection,
            LinearLayout preferredTipSection,
            LinearLayout amountOwedRow,
            TextView amountOwedText,
            LinearLayout creditBalanceRow,
            TextView creditBalanceText,
            FontTextInputEditText preferredTipInput) {
        // ViewDataBinding takes a binding component, the root view and a count of observable field
        // slots. Null means no binding component, and 0 leaves no slot, so no LiveData or
        // observable can be registered through this base.
        super(null, view, 0);

        // Each argument is stored as given, null included, and the final fields keep these
        // references for the binding's whole life.
        this.availableAmountText = availableAmountText;
        this.creditLimitRow = creditLimitRow;
        this.creditLimitText = creditLimitText;
        this.creditAccountSection = creditAccountSection;
        this.customerCreditCardList = customerCreditCardList;
        this.membershipBenefitList = membershipBenefitList;
        this.membershipSection = membershipSection;
        this.preferredTipSection = preferredTipSection;
        this.amountOwedRow = amountOwedRow;
        this.amountOwedText = amountOwedText;
        this.creditBalanceRow = creditBalanceRow;
        this.creditBalanceText = creditBalanceText;
        this.preferredTipInput = preferredTipInput;
    }
}
