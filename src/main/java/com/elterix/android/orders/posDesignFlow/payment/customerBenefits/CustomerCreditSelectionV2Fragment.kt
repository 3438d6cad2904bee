/*
 * Builds two benefit lists from the screen view model's order and merges their ticks into one map
 * held by that view model. An emission of applicablePaymentOnFile runs showBenefits, which builds
 * the model and the series adapter once per order instance. It then runs showMemberships, which
 * adds the membership adapter with its locks and agreement rows. Ticks reach onSelectionChanged,
 * which merges both adapters and pushes the map to the view model. Its combinedSelectionMap
 * observer, updateSelection, writes the ticks back to both lists and picks selectedPaymentOnFile.
 * Payment and agreement calls report back through observed LiveData, each with its own progress
 * dialog tag.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.login.AgreementDocumentIntents
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementCartEffect
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementCartRow
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementCartSharedState
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementCartUi
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementShareCooldown
import com.elterix.android.orders.posDesignFlow.cart.membershipAgreements.MembershipAgreementsCartViewModel
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented
import common.Event
import resource.Resource2

/**
 * Series and membership benefits (v2): each series and membership benefit of the customer with a
 * checklist of the order items it can pay; the items ticked across all benefits are applied in one
 * request. A membership benefit whose agreement must be signed first is locked and offers to share,
 * sign, view or refresh its agreement.
 */
@Instrumented
class CustomerCreditSelectionV2Fragment : Fragment(),
    SeriesBenefitPaymentAdapter.SelectionChangeListener,
    MembershipBenefitPaymentAdapter.SelectionChangeListener {

    /**
     * Scoped to the orders_navigation graph and so shared with that graph's other screens. It
     * supplies the membership catalogue and handles order-state errors.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Lazy and owned by this fragment; it is first created when onViewCreated reads the order.
     */
    val viewModel: CustomerCreditSelectionV2ViewModel by lazy {
        ViewModelProvider(this, CustomerCreditSelectionV2FragmentViewModelFactory(this))[CustomerCreditSelectionV2ViewModel::class.java]
    }

    /**
     * Also lazy and fragment-owned, built by its own factory. It runs the agreement share, sign
     * and refresh calls and emits their effects and busy flag.
     */
    val membershipAgreementsViewModel: MembershipAgreementsCartViewModel by lazy {
        ViewModelProvider(this, CustomerCreditSelectionV2FragmentMembershipAgreementsViewModelFactory(this))[MembershipAgreementsCartViewModel::class.java]
    }

    /**
     * The model built for the order now shown. showBenefits compares its order by identity to
     * avoid rebuilding, and onDestroyView resets it so a new view always rebuilds.
     */
    private var benefitModel: POSBenefitPaymentModel? = null
    private var seriesAdapter: SeriesBenefitPaymentAdapter? = null
    private var membershipAdapter: MembershipBenefitPaymentAdapter? = null
    /**
     * The locks and agreement rows the current membership adapter was built with. showMemberships
     * compares against them so the list is not rebuilt for equal values.
     */
    private var shownLocks: Set<Int>? = null
    private var shownAgreementRows: Map<Int, MembershipAgreementCartRow>? = null
    private var seriesList: RecyclerView? = null
    private var membershipList: RecyclerView? = null
    private var applyButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.customer_credit_selection_v2, container, false)
        seriesList = view.findViewById(R.id.customer_series_list)
        membershipList = view.findViewById(R.id.customer_membership_list)
        applyButton = view.findViewById(R.id.apply_payment_button)
        // Both lists get their layout managers here, before any adapter is attached by
        // showBenefits.
        seriesList!!.layoutManager = LinearLayoutManager(requireContext())
        membershipList!!.layoutManager = LinearLayoutManager(requireContext())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOrderStateHandler(posViewModel)
        // Set once from whatever order is present when the view is created; later order changes do
        // not rewrite it.
        view.findViewById<TextView>(R.id.payment_balance_due_amount).text =
            viewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment.toString()

        // The emitted value is ignored. showBenefits reads the order itself.
        viewModel.applicablePaymentOnFile.observe(viewLifecycleOwner, observer { _: Any? -> showBenefits() })
        // A null or false value hides the header and the list together (GONE).
        viewModel.hasSeriesBenefit.observe(viewLifecycleOwner, observer { has: Boolean? ->
            showSection(R.id.customer_series_onfile_header, seriesList, has == true)
        })
        viewModel.hasMembershipBenefit.observe(viewLifecycleOwner, observer { has: Boolean? ->
            showSection(R.id.customer_membership_onfile_header, membershipList, has == true)
        })
        // The merged map is the one source both lists redraw their ticks from; a null map counts
        // as empty.
        viewModel.combinedSelectionMap.observe(viewLifecycleOwner, observer { selection: Map<Int, Set<ApplicableItem>>? ->
            updateSelection(selection.orEmpty())
        })
        viewModel.paymentProgress.observe(viewLifecycleOwner, observer { result: Resource2<Any?>? ->
            handlePaymentProgress(result)
        })

        // The membership agreements: the catalogue and the order decide which benefits are locked.
        posViewModel.memberships.observe(viewLifecycleOwner, observer { _: Any? -> onAgreementState() })
        // A new agreement customer can change which benefits are locked. showMemberships rebuilds
        // the list only if the locks or rows differ.
        MembershipAgreementCartSharedState.agreementCustomer.observe(viewLifecycleOwner, observer { _: Customer? ->
            showMemberships()
        })
        // Only content returned by getContentIfNotHandled is acted on; a null result does nothing.
        membershipAgreementsViewModel.effect.observe(viewLifecycleOwner, observer { event: Event<MembershipAgreementCartEffect>? ->
            event?.getContentIfNotHandled()?.let { handleAgreementEffect(it) }
        })
        // Uses AGREEMENT_TAG rather than TAG, so this dialog is shown and hidden apart from the
        // payment progress dialog.
        membershipAgreementsViewModel.busy.observe(viewLifecycleOwner, observer { busy: Boolean? ->
            setLoading(busy == true, AGREEMENT_TAG)
        })

        // The button starts disabled; updateSelection enables it once any item is ticked.
        applyButton!!.setOnClickListener { viewModel.applyPayment() }
        applyButton!!.isEnabled = false
    }

    /**
     * Drops the views, the adapters and the model with the view. The next view therefore rebuilds
     * the lists from scratch.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        seriesList = null
        membershipList = null
        applyButton = null
        seriesAdapter = null
        membershipAdapter = null
        benefitModel = null
    }

    /** Observes with the screen's function adapter. */
    private fun <T> observer(function: (T) -> Unit) = CustomerCreditSelectionV2FragmentObserver(function)

    /**
     * The header is found in the fragment's current view. Both lookups are null-safe, so a call
     * without a view does nothing.
     */
    private fun showSection(headerId: Int, list: View?, visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        view?.findViewById<View>(headerId)?.visibility = visibility
        list?.visibility = visibility
    }

    /** Builds the benefit lists from the order; the selection starts empty. */
    private fun showBenefits() {
        // Without an order nothing is built and the lists keep their current adapters.
        val order = viewModel.order.value ?: return
        // A new selection re-emits the same order's benefits: the lists and their ticks stay.
        if (benefitModel?.order === order) return
        benefitModel = POSBenefitPaymentModel(order)
        seriesAdapter = SeriesBenefitPaymentAdapter(benefitModel!!.series, this)
        // Clearing the membership adapter stops the equality shortcut in showMemberships from
        // keeping the previous order's list.
        membershipAdapter = null
        seriesList?.adapter = seriesAdapter
        // The selection is cleared before the new lists attach, so no ticks from the previous
        // order carry over.
        viewModel.updateSelectionMap(emptyMap())
        onAgreementState()
        showMemberships()
    }

    private fun onAgreementState() {
        // Either argument may be null, for example before the catalogue has loaded.
        membershipAgreementsViewModel.onBenefitPaymentState(viewModel.order.value, posViewModel.memberships.value)
    }

    /** The membership benefits, locked where an unsigned agreement restricts their redemption. */
    private fun showMemberships() {
        val model = benefitModel ?: return
        val order = viewModel.order.value
        val catalog = posViewModel.memberships.value?.data
        val customer = MembershipAgreementCartSharedState.agreementCustomer.value
        // The locks and the rows come from the same four inputs: the order, the membership
        // benefits, the catalogue and the agreement customer.
        val locked = lockedMembershipBenefitPaymentIndexes(order, model.memberships, catalog, customer)
        val rows = agreementRowsForLockedBenefitPayments(order, model.memberships, catalog, customer)
        // Rebuilt only when a lock or an agreement row changed, so the ticks stay otherwise.
        if (membershipAdapter != null && locked == shownLocks && rows == shownAgreementRows) return
        shownLocks = locked
        shownAgreementRows = rows
        // Without an order, the share and sign calls are given 0L as the order id.
        val orderId = order?.id ?: 0L
        // The callbacks read orderId as it was at build time. A refresh writes the returned order
        // into the screen view model.
        membershipAdapter = MembershipBenefitPaymentAdapter(
            model.memberships,
            this,
            locked,
            rows,
            onLockedBenefitAttempt = { MembershipAgreementCartUi.showPaymentBlockedToast(requireActivity()) },
            onShareAgreement = { row: MembershipAgreementCartRow ->
                membershipAgreementsViewModel.shareAgreement(orderId, row.agreementId, true, true)
            },
            onSignAgreement = { row: MembershipAgreementCartRow ->
                membershipAgreementsViewModel.beginSignAgreement(orderId, row.agreementId)
            },
            onViewAgreement = { row: MembershipAgreementCartRow -> openAgreement(row.signedFormUrl, row.agreementName) },
            onRefreshAgreements = {
                MembershipAgreementShareCooldown.clearRefreshHint()
                membershipAgreementsViewModel.refreshAgreementCustomerAfterExternalFlow { refreshed ->
                    viewModel.order.value = refreshed
                }
            },
        )
        membershipList?.adapter = membershipAdapter
        // The rebuilt list starts unticked, so the combined selection drops its memberships.
        onSelectionChanged(emptyMap())
    }

    /** The selections of both lists as one map: the membership benefits follow the series. */
    override fun onSelectionChanged(selectedItemsMap: Map<Int, Set<ApplicableItem>>) {
        // Builds the merged map from both adapters' current selections rather than from the
        // argument. Membership keys are shifted by the series count. Example: with 2 series
        // benefits, membership index 0 becomes key 2.
        val combined = mutableMapOf<Int, Set<ApplicableItem>>()
        seriesAdapter?.getCurrentSelection()?.forEach { (index, items) -> combined[index] = items.toSet() }
        val offset = benefitModel?.series?.size ?: 0
        membershipAdapter?.getCurrentSelection()?.forEach { (index, items) -> combined[offset + index] = items.toSet() }
        // Pushing the merged map makes the combinedSelectionMap observer run updateSelection with
        // it.
        viewModel.updateSelectionMap(combined)
    }

    private fun updateSelection(selection: Map<Int, Set<ApplicableItem>>) {
        seriesAdapter?.updateSelection(selection)
        membershipAdapter?.updateSelection(selection)
        // Takes the first item of the first non-empty set in the map's iteration order.
        val first = selection.values.flatten().firstOrNull()
        applyButton?.isEnabled = first != null
        // POS v1 pays one benefit at a time: the benefit of the first ticked item.
        val paymentOnFile = first?.let { item ->
            viewModel.order.value?.applicablePaymentOnFile?.firstOrNull { payment ->
                when (val type = item.paymentType) {
                    is BenefitPaymentType.Series -> payment.series?.iD?.toInt() == type.seriesID
                    is BenefitPaymentType.Membership -> payment.benefit?.customerMembershipID == type.membershipID
                }
            }
        }
        // Written only on change, so equal values do not re-notify its observers.
        if (viewModel.selectedPaymentOnFile.value != paymentOnFile) {
            viewModel.selectedPaymentOnFile.value = paymentOnFile
        }
        // Read after selectedPaymentOnFile is set, so the label reflects the benefit just chosen.
        applyButton?.text = getString(if (viewModel.canCompleteOrder()) R.string.complete_order else R.string.apply_payment)
    }

    /** A paid order that is now closed opens the closed order; otherwise back to the methods. */
    private fun handlePaymentProgress(result: Resource2<Any?>?) {
        // A null result or any other status changes nothing.
        when (result?.status) {
            NetworkState.LOADING -> setLoading(true, TAG)
            NetworkState.LOADED -> {
                setLoading(false, TAG)
                // Only an Order result whose status id is 2 opens the closed-order screen. Any
                // other data, including a non-Order result, navigates up.
                if ((result.data as? Order)?.status?.id?.toInt() == 2) {
                    findNavController().navigate(
                        CustomerCreditSelectionV2FragmentDirections.actionCustomerCreditSelectionFragmentToClosedOrderFragment()
                    )
                } else {
                    findNavController().navigateUp()
                }
            }
            NetworkState.FAILED -> {
                setLoading(false, TAG)
                // Order-state errors go to the shared POS view model. Other failures show the
                // result's message, or the generic text when it has none.
                if (isOrderStateError(result.error?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    Utils.showErrorToastMessage(requireActivity(), result.message ?: getString(R.string.something_went_wrong))
                }
            }
            else -> {}
        }
    }

    private fun handleAgreementEffect(effect: MembershipAgreementCartEffect) {
        when (effect) {
            is MembershipAgreementCartEffect.AgreementShareCompleted -> {
                // Stores the cooldown ids first, so the adapter's refresh draws the share buttons
                // with them.
                MembershipAgreementShareCooldown.recordShares(effect.cooldownAgreementIds)
                membershipAdapter?.refreshCooldownUi()
            }
            is MembershipAgreementCartEffect.OpenAgreementUrl -> startActivity(
                AgreementDocumentIntents.createViewIntent(
                    requireContext(), getString(R.string.pos_cart_membership_agreements_title), effect.url,
                    effect.trackSignedRetrieve, effect.orderId, effect.membershipLevelId,
                )
            )
            MembershipAgreementCartEffect.InvalidAgreementFormUrl ->
                Utils.showErrorToastMessage(requireActivity(), getString(R.string.something_went_wrong))
            is MembershipAgreementCartEffect.ToastError ->
                Utils.showErrorToastMessage(requireActivity(), effect.message.ifBlank { getString(R.string.something_went_wrong) })
        }
    }

    private fun openAgreement(url: String?, title: String) {
        // A null or blank URL shows the generic error instead of starting an activity.
        if (url.isNullOrBlank()) {
            Utils.showErrorToastMessage(requireActivity(), getString(R.string.something_went_wrong))
            return
        }
        startActivity(AgreementDocumentIntents.createViewIntent(requireContext(), title, url))
    }

    /**
     * Showing and hiding are matched by tag, so the payment dialog and the agreement dialog do not
     * close each other.
     */
    private fun setLoading(loading: Boolean, tag: String) {
        if (loading) {
            ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, tag)
        } else {
            ProgressDialogFragment.hide(tag)
        }
    }

    companion object {
        const val TAG = "CustomerCreditSelectionV2Fragment"
        private const val AGREEMENT_TAG = "MembershipAgreementApiBusy"
    }
}
