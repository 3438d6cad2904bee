package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Order;

import java.util.ArrayList;

/**
 * The refund page of a closed order. Its listeners (RefundOrderCheckedChangeListener and the
 * shared toggle listener) hand the checked rows and options here.
 */
public class RefundOrderFragment extends Fragment {

    /** The order lines checked for refund. */
    public final ArrayList<Order.ItemBlock> checkedItems = new ArrayList<>();
    /** The refund method last checked. */
    public String refundOption;
    public boolean fullRefund;
    public boolean restock;

    public static void onItemBlockChecked(RefundOrderFragment fragment, Order.ItemBlock item, CompoundButton button, boolean checked) {
        fragment.checkedItems.remove(item);
        if (checked) {
            fragment.checkedItems.add(item);
        }
    }

    public static void onRefundOptionChecked(RefundOrderFragment fragment, String option, CompoundButton button, boolean checked) {
        if (checked) {
            fragment.refundOption = option;
        }
    }

    public static void onFullRefundChecked(RefundOrderFragment fragment, CompoundButton button, boolean checked) {
        fragment.fullRefund = checked;
    }

    public static void onRestockChecked(RefundOrderFragment fragment, CompoundButton button, boolean checked) {
        fragment.restock = checked;
    }
}
