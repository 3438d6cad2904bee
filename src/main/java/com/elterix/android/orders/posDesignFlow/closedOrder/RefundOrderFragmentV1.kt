/*
 * Runs the whole-order refund of the version 1 flow through RefundOrderViewModel, whose LiveData
 * values the screen observes and writes. onOrderResult sets the amount from the refund item that
 * stands for the whole order and builds one radio button per refund method; checking a button
 * writes selectedRefundMethod. onRefundMethodChanged shows the gift-code field only for the gift
 * certificate method. For that method, the refund button stores the trimmed code in giftCode and
 * asks the view model to look it up, and onGiftCertificateChanged then confirms or shows an error.
 * Any other method goes straight to the confirmation dialog, whose call sends the method id, the
 * restock box, empty item and product lists and, for a gift certificate, its number.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.GiftCertificate
import com.elterix.android.bookerobject.RefundMethod
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * The refund of a closed order on POS version 1: the whole order is refunded, to one of the
 * methods the server offers for it (RefundOrderViewModel loads them); a refund to a gift
 * certificate needs the certificate's code, which is looked up first.
 */
class RefundOrderFragmentV1 : Fragment() {

    /**
     * lateinit and set in onViewCreated, so the companion handlers must not run before the view
     * exists.
     */
    lateinit var viewModel: RefundOrderViewModel
    /**
     * Holds the formatted whole-order amount; confirmRefund puts this text into its message.
     */
    private var amount: TextView? = null
    private var methods: RadioGroup? = null
    private var giftCode: EditText? = null
    private var restock: CheckBox? = null
    private var progress: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_refund_order_v1_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the selected method and the loaded lists stay with the
        // fragment when its view is rebuilt.
        viewModel = ViewModelProvider(this, RefundOrderFragmentV1ViewModelFactory(this))[RefundOrderViewModel::class.java]
        amount = view.findViewById(R.id.refund_v1_amount)
        methods = view.findViewById(R.id.refund_v1_methods)
        giftCode = view.findViewById(R.id.refund_v1_gift_code)
        restock = view.findViewById(R.id.refund_v1_restock)
        progress = view.findViewById(R.id.refund_v1_progress)
        view.findViewById<View>(R.id.refund_v1_back).setOnClickListener { onBackClick(this, it) }
        view.findViewById<View>(R.id.refund_v1_button).setOnClickListener { onRefundClick(this, it) }

        viewModel.selectedRefundMethod.observe(viewLifecycleOwner, RefundOrderV1Observer(this, 0))
        viewModel.enteredGiftCertificate.observe(viewLifecycleOwner, RefundOrderV1Observer(this, 1))
        viewModel.refundProgress.observe(viewLifecycleOwner, RefundOrderV1Observer(this, 2))
        viewModel.refundMethodsResult.observe(viewLifecycleOwner, RefundOrderV1Observer(this, 3))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        amount = null
        methods = null
        giftCode = null
        restock = null
        progress = null
    }

    /** Asks before the whole order is refunded by the method chosen. */
    private fun confirmRefund() {
        // With no method chosen, no dialog opens.
        val method = viewModel.selectedRefundMethod.value ?: return
        AlertDialog.Builder(requireContext(), R.style.BookerAlertStyle)
            .setTitle(R.string.refund_confirm_title)
            .setMessage(getString(R.string.refund_v1_confirm_message, amount?.text ?: ""))
            .setPositiveButton(R.string.Global_Yes) { dialog, _ ->
                dialog.dismiss()
                // Read when Yes is pressed, not when the dialog opened.
                val certificate = viewModel.enteredGiftCertificate.value
                // The certificate number goes only with the gift certificate method, or an empty
                // string if none was found; the empty lists mean no single lines are named.
                viewModel.initiateRefundAPICall(
                    if (method.refundPaymentMethodID == GIFT_CERTIFICATE_METHOD_ID) certificate?.number ?: "" else "",
                    "", method.refundPaymentMethodID, restock?.isChecked == true, ArrayList(), ArrayList())
            }
            .setNegativeButton(R.string.Global_No) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    companion object {
        /** The payment method id of a gift certificate: a refund to one needs its code. */
        private const val GIFT_CERTIFICATE_METHOD_ID = 2

        /** The refund item that stands for the whole order (as the closed order reads it). */
        private const val FULL_REFUND_ITEM_ID = 15L

        /** The refund items and methods of the order: the amount and one choice per method. */
        @JvmStatic
        fun onOrderResult(fragment: RefundOrderFragmentV1, result: NetworkResult<*>?) {
            // The spinner shows only while loading; a null result or any other state hides it.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                NetworkState.LOADED -> {
                    // Data of any other type ends the handler here, after the spinner has been
                    // set.
                    val types = result.data as? GetOrderRefundTypesResult ?: return
                    val whole = types.refundItems?.find { it.refundItemID == FULL_REFUND_ITEM_ID }
                    // A whole-order item of 42.5 shows as Currency(42.5); with no such item,
                    // Currency(0.0) is shown.
                    fragment.amount?.text = Currency(whole?.refundItemAmount ?: 0.0).toString()
                    // Stored on the view model so the lists outlive this view.
                    fragment.viewModel.refundItemsList.value = types.refundItems
                    fragment.viewModel.refundMethods.value = types.refundMethods
                    // With the view gone the view model is still updated, but no buttons are
                    // built.
                    val group = fragment.methods ?: return
                    // Keeps an earlier choice across reloads by its index in the new list, found
                    // with indexOf; a choice that is now third gives 2, and one no longer offered,
                    // or none at all, gives 0.
                    val chosen = types.refundMethods?.indexOf(fragment.viewModel.selectedRefundMethod.value)?.takeIf { it >= 0 } ?: 0
                    // Cleared first so that a second result does not add duplicate buttons.
                    group.removeAllViews()
                    types.refundMethods?.forEach { method ->
                        val button = RadioButton(fragment.requireContext())
                        button.text = method.refundPaymentMethodName
                        // Only checking writes the choice; the uncheck of the button checked
                        // before is ignored.
                        button.setOnCheckedChangeListener { _, checked ->
                            if (checked) fragment.viewModel.selectedRefundMethod.value = method
                        }
                        group.addView(button)
                    }
                    // Checking the button fires its listener, which stores that method in
                    // selectedRefundMethod; the bounds check covers an empty method list, where
                    // nothing is checked.
                    if (group.childCount > chosen) (group.getChildAt(chosen) as RadioButton).isChecked = true
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        /** The refund's progress: back to the closed order once it is done. */
        @JvmStatic
        fun onRefundResult(fragment: RefundOrderFragmentV1, result: NetworkResult<*>?) {
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                NetworkState.LOADED -> NavHostFragment.findNavController(fragment).navigateUp()
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        /** The certificate looked up for the code typed: the refund goes on; none found, it stops. */
        @JvmStatic
        fun onGiftCertificateChanged(fragment: RefundOrderFragmentV1, certificate: GiftCertificate?) {
            // Acts only while a code from onRefundClick is waiting, so other updates of the
            // certificate do nothing.
            if (fragment.viewModel.giftCode.value == null) return
            // Cleared before acting, so a later update neither confirms nor shows the error a
            // second time.
            fragment.viewModel.giftCode.value = null
            if (certificate == null) {
                Utils.showErrorToastMessage(fragment.requireActivity(), fragment.getString(R.string.no_gift_code_selected))
            } else {
                fragment.confirmRefund()
            }
        }

        /** The gift certificate's code is asked for only when the refund goes to one. */
        @JvmStatic
        fun onRefundMethodChanged(fragment: RefundOrderFragmentV1, method: RefundMethod?) {
            // Hidden for every other method and when no method is chosen.
            fragment.giftCode?.visibility =
                if (method?.refundPaymentMethodID == GIFT_CERTIFICATE_METHOD_ID) View.VISIBLE else View.GONE
        }

        /** A refund to a gift certificate looks its code up first; any other asks straight away. */
        @JvmStatic
        fun onRefundClick(fragment: RefundOrderFragmentV1, view: View) {
            val method = fragment.viewModel.selectedRefundMethod.value
            if (method == null) {
                Utils.showErrorToastMessage(fragment.requireActivity(), fragment.getString(R.string.refund_nothing_selected))
                return
            }
            if (method.refundPaymentMethodID == GIFT_CERTIFICATE_METHOD_ID) {
                // The trimmed text is stored even when it is empty, and it is still looked up.
                fragment.viewModel.giftCode.value = fragment.giftCode?.text?.toString()?.trim()
                // The outcome is not returned here; the fragment acts on it in
                // onGiftCertificateChanged.
                fragment.viewModel.checkIfGiftCodeExists()
            } else {
                fragment.confirmRefund()
            }
        }

        @JvmStatic
        fun onBackClick(fragment: RefundOrderFragmentV1, view: View) {
            NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}
