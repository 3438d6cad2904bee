package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.ApplicablePaymentOnFile
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented
import network.NetworkResult

/**
 * Series and membership benefits (v1 list): the customer's series and membership benefits that
 * apply to the order, one picked at a time, paying the order items it covers. Its click and
 * observer wiring is CustomerCreditSelectionClickListener and CustomerCreditSelectionObserver.
 */
@Instrumented
class CustomerCreditSelectionFragment : Fragment() {

    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    val viewModel: CustomerCreditSelectionViewModel by lazy {
        ViewModelProvider(this, CustomerCreditSelectionViewModelFactory(this))[CustomerCreditSelectionViewModel::class.java]
    }

    private var listContainer: LinearLayout? = null
    private var applyButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.customer_credit_selection, container, false)
        listContainer = view.findViewById(R.id.customer_credit_list)
        applyButton = view.findViewById(R.id.apply_payment_button)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOrderStateHandler(posViewModel)
        view.findViewById<TextView>(R.id.payment_balance_due_amount).text =
            viewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment.toString()
        viewModel.applicablePaymentOnFile.observe(viewLifecycleOwner, CustomerCreditSelectionObserver(this, 0))
        viewModel.selectedPaymentOnFile.observe(viewLifecycleOwner, CustomerCreditSelectionObserver(this, 1))
        viewModel.paymentProgress.observe(viewLifecycleOwner, CustomerCreditSelectionObserver(this, 4))
        applyButton!!.setOnClickListener {
            // An inactive button only says what is missing.
            if (it.isActivated) {
                viewModel.applyPayment()
            } else {
                Utils.showErrorToastMessage(requireActivity(), getString(R.string.select_benefit_payment_error))
            }
        }
        updateButtonState(this, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listContainer = null
        applyButton = null
    }

    companion object {
        const val TAG = "CustomerCreditSelectionFragment"

        /** One row per applicable series or membership benefit; the selected one can be cleared. */
        @JvmStatic
        fun showPaymentsOnFile(fragment: CustomerCreditSelectionFragment, paymentsOnFile: List<*>?) {
            val container = fragment.listContainer ?: return
            container.removeAllViews()
            paymentsOnFile?.filterIsInstance<ApplicablePaymentOnFile>()?.forEach { paymentOnFile ->
                val row = fragment.layoutInflater.inflate(R.layout.customer_credit_row, container, false)
                val isSelected = fragment.viewModel.selectedPaymentOnFile.value?.iD == paymentOnFile.iD &&
                    fragment.viewModel.selectedPaymentOnFile.value?.method?.id == paymentOnFile.method?.id
                val items = (paymentOnFile.seriesApplicableOrderItems ?: paymentOnFile.benefitApplicableOrderItems)
                    ?.joinToString(", ") { fragment.viewModel.getNameForItem(it.orderItemID) } ?: ""
                row.findViewById<TextView>(R.id.customer_credit_name).text = if (paymentOnFile.series != null) {
                    fragment.getString(R.string.series_benefit_row, paymentOnFile.series!!.getName(), paymentOnFile.series!!.quantityRemaining ?: 0)
                } else {
                    fragment.getString(R.string.membership_benefit_row, paymentOnFile.benefit?.membershipName ?: "",
                        paymentOnFile.benefit?.availableQuantity ?: 0)
                }
                row.findViewById<TextView>(R.id.customer_credit_items).text = items
                row.isActivated = isSelected
                row.setOnClickListener(CustomerCreditSelectionClickListener(fragment, paymentOnFile, if (isSelected) 1 else 0))
                container.addView(row)
            }
        }

        @JvmStatic
        fun showSelectedPayment(fragment: CustomerCreditSelectionFragment, paymentOnFile: ApplicablePaymentOnFile?) {
            updateButtonState(fragment, paymentOnFile != null)
            fragment.applyButton?.text = fragment.getString(
                if (fragment.viewModel.canCompleteOrder()) R.string.complete_order else R.string.apply_payment
            )
        }

        @JvmStatic
        fun updateButtonState(fragment: CustomerCreditSelectionFragment, enabled: Boolean?) {
            fragment.applyButton?.isActivated = enabled == true
        }

        @JvmStatic
        fun setLoading(fragment: CustomerCreditSelectionFragment, loading: Boolean?) {
            if (loading == true) {
                ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
            } else {
                ProgressDialogFragment.hide(TAG)
            }
        }

        /** A paid order that is now closed opens the closed order; otherwise back to the methods. */
        @JvmStatic
        fun handleOrderState(fragment: CustomerCreditSelectionFragment, result: NetworkResult<*>?) {
            when (result?.status) {
                NetworkState.LOADING -> setLoading(fragment, true)
                NetworkState.LOADED -> {
                    setLoading(fragment, false)
                    if ((result.data as? Order)?.status?.id?.toInt() == 2) {
                        fragment.findNavController().navigate(
                            CustomerCreditSelectionFragmentDirections.actionCustomerCreditSelectionFragmentToClosedOrderFragment()
                        )
                    } else {
                        fragment.findNavController().navigateUp()
                    }
                }
                NetworkState.FAILED -> {
                    setLoading(fragment, false)
                    if (isOrderStateError(result.error?.cause)) {
                        fragment.posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(fragment.requireActivity(),
                            result.message ?: fragment.getString(R.string.something_went_wrong))
                    }
                }
                else -> {}
            }
        }

        @JvmStatic
        fun selectPaymentOnFile(fragment: CustomerCreditSelectionFragment, paymentOnFile: ApplicablePaymentOnFile, view: View) {
            fragment.viewModel.selectedPaymentOnFile.value = paymentOnFile
        }

        @JvmStatic
        fun clearPaymentOnFile(fragment: CustomerCreditSelectionFragment, paymentOnFile: ApplicablePaymentOnFile, view: View) {
            fragment.viewModel.selectedPaymentOnFile.value = null
        }
    }
}
