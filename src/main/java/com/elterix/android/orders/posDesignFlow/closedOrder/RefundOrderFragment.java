/*
 * Builds the refund screen for a closed order: one check box per order line and one radio button
 * per distinct payment method the order was paid with, each given a CheckedChangeDispatcher. The
 * static handlers store the choices in public fields (checkedItems, refundOption, restock,
 * giftCertificate), which onConfirmClick reads to build the refund call on RefundOrderViewModel.
 * The refund button requires at least one line and a method, asks for confirmation, then sends the
 * ids of the checked lines and also lists the retail lines as products. The view model's refund
 * progress and entered gift certificate are observed. onRefundResult shows the spinner while
 * loading, navigates up once the refund has loaded and shows a toast on failure.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.calendar.datedetails.CheckedChangeDispatcher;
import com.elterix.android.api.NetworkState;
import com.elterix.android.bookerobject.GiftCertificate;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.PaymentItem;
import com.elterix.android.bookerobject.PaymentSettings;
import com.elterix.android.orders.posDesignFlow.Utils;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

import network.NetworkResult;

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
    /**
     * Set from the restock check box; onConfirmClick sends it both as the view model's
     * return-to-inventory value and as the restock argument of the refund call.
     */
    public boolean restock;
    /** The gift certificate the refund goes to, once its code was found. */
    public GiftCertificate giftCertificate;

    /**
     * Created in onViewCreated, so none of the static handlers that use it may run before then.
     */
    private RefundOrderViewModel viewModel;
    private View progress;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pos_refund_order_fragment, container, false);
    }

    /**
     * Lists the order's lines (each a check box) and the methods it was paid with (radio
     * buttons); the refund button asks before it refunds the checked lines.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment through a factory that is given the fragment, not to the
        // navigation graph.
        viewModel = new ViewModelProvider(this, new RefundOrderFragmentViewModelFactory(this)).get(RefundOrderViewModel.class);
        progress = view.findViewById(R.id.refund_progress);
        view.findViewById(R.id.refund_back).setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());

        LinearLayout items = view.findViewById(R.id.refund_items);
        // The boxes below are new and unchecked, so clearing keeps checkedItems in step with them
        // when the view is rebuilt for the same fragment.
        checkedItems.clear();
        // The order has to be loaded in the view model before the view is created; its value is
        // read without a null check.
        ArrayList<Order.ItemBlock> lines = viewModel.getOrder().getValue().getItems();
        for (Order.ItemBlock item : lines) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(item.getBillableItem().getName());
            box.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, item, 2));
            items.addView(box);
        }
        view.findViewById(R.id.refund_select_all).setOnClickListener(v -> {
            // setChecked(true) fires the listener of each box that was not already checked, so
            // Select all fills checkedItems the same way taps would.
            for (int i = 0; i < items.getChildCount(); i++) {
                ((CheckBox) items.getChildAt(i)).setChecked(true);
            }
        });

        RadioGroup methods = view.findViewById(R.id.refund_methods);
        // Method ids already given a button, so a method used for several payments appears once;
        // two cash payments and one card payment give two buttons.
        ArrayList<Integer> shown = new ArrayList<>();
        ArrayList<PaymentItem> payments = viewModel.getOrder().getValue().getPayment().getPaymentItems();
        if (payments != null) {
            for (PaymentItem payment : payments) {
                PaymentSettings.PaymentMethod method = payment.getMethod();
                // Payments with no method or no method id get no button.
                if (method == null || method.getID() == null || shown.contains(method.getID())) continue;
                shown.add(method.getID());
                RadioButton button = new RadioButton(requireContext());
                button.setText(method.getName());
                // The method id travels as a string tag; onConfirmClick turns it back into a
                // number with Integer.parseInt.
                button.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, String.valueOf(method.getID()), 1));
                methods.addView(button);
            }
        }
        // The first method is checked up front, which fires its change listener just as a tap
        // would.
        if (methods.getChildCount() > 0) {
            ((RadioButton) methods.getChildAt(0)).setChecked(true);
        }
        ((CompoundButton) view.findViewById(R.id.refund_restock)).setOnCheckedChangeListener(new RefundOrderCheckedChangeListener(this, 1));
        view.findViewById(R.id.refund_button).setOnClickListener(v -> onRefundClick(this, v));

        viewModel.getRefundProgress().observe(getViewLifecycleOwner(), new RefundOrderObserver(this, 0));
        viewModel.getEnteredGiftCertificate().observe(getViewLifecycleOwner(), new RefundOrderObserver(this, 1));
    }

    /** Asks before the checked lines are refunded. */
    public static void onRefundClick(RefundOrderFragment fragment, View view) {
        // A line and a refund method are both required; if either is missing, an error shows and
        // no dialog opens.
        if (fragment.checkedItems.isEmpty() || fragment.refundOption == null) {
            Utils.showErrorToastMessage(fragment.requireActivity(), fragment.getString(R.string.refund_nothing_selected));
            return;
        }
        new AlertDialog.Builder(fragment.requireContext(), R.style.BookerAlertStyle)
                .setTitle(R.string.refund_confirm_title)
                .setMessage(R.string.refund_confirm_message)
                .setPositiveButton(R.string.Global_Yes, (dialog, which) -> {
                    dialog.dismiss();
                    // This runs when Yes is pressed, so the fields are read at that moment, not
                    // when the refund button was tapped.
                    onConfirmClick(fragment, view);
                })
                .setNegativeButton(R.string.Global_No, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Refunds the checked lines by the chosen method; products checked are restocked if asked. */
    public static void onConfirmClick(RefundOrderFragment fragment, View view) {
        // Every checked line's id goes into itemIds, and retail lines also go into productIds; a
        // checked service and a checked product give two item ids and one product id.
        ArrayList<Long> itemIds = new ArrayList<>();
        ArrayList<Long> productIds = new ArrayList<>();
        for (Order.ItemBlock item : fragment.checkedItems) {
            itemIds.add(item.getID());
            if (item.getBillableItem().isRetail()) {
                productIds.add(item.getID());
            }
        }
        // The view model gets the restock flag, and whether any product was chosen, before the
        // call.
        fragment.viewModel.getReturnToInventory().setValue(fragment.restock);
        fragment.viewModel.isProduct().setValue(!productIds.isEmpty());
        // Without a found certificate an empty string is passed.
        String giftCard = fragment.giftCertificate == null ? "" : fragment.giftCertificate.getNumber();
        // refundOption holds a method id from a radio button's tag, so parseInt is given a numeric
        // string.
        fragment.viewModel.initiateRefundAPICall(giftCard, "", Integer.parseInt(fragment.refundOption),
                fragment.restock, new ArrayList<Long>(itemIds), new ArrayList<Long>(productIds));
    }

    /** The refund's progress: back to the closed order once it is done. */
    public static void onRefundResult(RefundOrderFragment fragment, NetworkResult result) {
        // A null result does nothing, and so does any result after the view is gone, because
        // progress belongs to that view.
        if (result == null || fragment.getView() == null) return;
        fragment.progress.setVisibility(result.state == NetworkState.LOADING ? View.VISIBLE : View.GONE);
        if (result.state == NetworkState.LOADED) {
            NavHostFragment.findNavController(fragment).navigateUp();
        } else if (result.state == NetworkState.FAILED) {
            Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message != null ? result.message : fragment.getString(R.string.something_went_wrong));
        }
    }

    public static void onGiftCertificateChanged(RefundOrderFragment fragment, GiftCertificate giftCertificate) {
        // Kept for onConfirmClick, which sends its number; a null value clears it.
        fragment.giftCertificate = giftCertificate;
    }

    public static void onRefundMethodClick(RefundOrderFragment fragment, String tag, View view) {
        // Sets refundOption straight from the tag, without looking at any button's check state.
        fragment.refundOption = tag;
    }

    /** The methods the server offers for this order's refund. */
    public static void onRefundMethodInfoClick(RefundOrderFragment fragment, String tag, View view) {
        // Passes the loaded refund methods, or null before they load (then the dialog lists none),
        // and no total, so the title shows no amount.
        RefundOrderDialog.show(fragment.viewModel.getRefundMethodsResult().getValue() == null ? null
                : fragment.viewModel.getRefundMethodsResult().getValue().data, null, fragment.requireActivity());
    }

    public static void onItemBlockChecked(RefundOrderFragment fragment, Order.ItemBlock item, CompoundButton button, boolean checked) {
        // Removing first and adding only when checked keeps each line in the list at most once,
        // even if the same state is reported twice.
        fragment.checkedItems.remove(item);
        if (checked) {
            fragment.checkedItems.add(item);
        }
    }

    public static void onRefundOptionChecked(RefundOrderFragment fragment, String option, CompoundButton button, boolean checked) {
        // Only the newly checked button sets the option; the uncheck of the one before it is
        // ignored.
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
