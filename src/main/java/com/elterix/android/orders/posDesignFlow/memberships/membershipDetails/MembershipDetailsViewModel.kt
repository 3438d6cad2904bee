/*
 * Backs a screen that either adds a membership to the shared order or edits a membership already
 * on it, and it picks the mode from whether an order item is passed in. Both modes wire
 * MediatorLiveData chains that derive fee presence, override state, validity and a changed flag
 * from the shared OrderLiveData, the entered fees and the chosen card. In edit mode the order's
 * items are split into an initiation-fee line and a membership-fee line. Those two lines then
 * supply the original fees, override reason, commission employee and card. Each action runs
 * repository calls in a coroutine and posts a NetworkResult to a private source, and a progress
 * LiveData republishes it as an Event and pushes any loaded order back into the shared order.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.getCause
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PriceOverrideReason
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.memberships.Membership
import network.PriceOverrideReasonsLiveData
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.getCustomerCreditCardId
import common.Event
import com.elterix.android.liveData.MembershipsLiveData
import network.NetworkResult
import livedata.OrderLiveData
import app.util.FragmentNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A non-null orderItem selects edit mode, and a null one selects add mode. In add mode the
 * membership argument must be non-null, or init throws at setUpAddData(membership!!).
 * buyAndApplyItem is read only by addToCart.
 */
class MembershipDetailsViewModel(
    membership: Membership?,
    orderItem: Order.ItemBlock?,
    val buyAndApplyItem: Order.ItemBlock?
) : ViewModel(), KoinComponent {
    /**
     * Resolved through Koin when the model is constructed.
     */
    val repository: BookerRepository = get()

    /**
     * Used only to choose which card id field the order-driven card reconciliation compares.
     */
    val isV1 = OrderPriceHelpers.getLocationPosVersionId() == 1L

    /**
     * Read once at construction, so the navigator data block and its payment settings must already
     * be present, or this line throws.
     */
    val reasonRequired = FragmentNavigator.getDataBlock()!!.paymentSettings!!.doesRequireOverrideReason()

    val isEditable = MediatorLiveData<Boolean>()

    val canRemove = MediatorLiveData<Boolean>()

    /**
     * Written only by addToCart and observed only by addToOrderProgress.
     */
    private val addToOrder = MediatorLiveData<NetworkResult<Order?>>()

    /**
     * Shared by updateMembership and removeFromOrder, so both report through saveChangesProgress.
     */
    private val saveChanges = MediatorLiveData<NetworkResult<Order?>>()

    /**
     * Written by removeSpecialsApplied and removePriceOverride and observed by updateProgress.
     */
    private val updateChanges = MediatorLiveData<NetworkResult<Order?>>()

    /**
     * Holds the initiation-fee line first and the membership-fee line second. It is filled only in
     * edit mode, so the two getters return null in add mode.
     */
    private val billableItemsLiveData = MediatorLiveData<Pair<Order.ItemBlock?, Order.ItemBlock?>>()

    /**
     * This is the shared singleton, so posting to it refreshes every observer of the order, not
     * just this screen.
     */
    val order: MutableLiveData<Order> = OrderLiveData

    val item = MutableLiveData<Order.ItemBlock>()

    /**
     * Only ever set to true, and only once both fee lines are present in the order.
     */
    private val displayDisplayAdjustments = MediatorLiveData<Boolean>()

    /**
     * These four flags are computed by updateIsUpdated, and updateMembership reads them to decide
     * which requests to send.
     */
    private var isPriceUpdated = false

    private var isReasonUpdated = false

    /**
     * Assigned only when both the original card and the selected card are non-null, so otherwise
     * it keeps its last value.
     */
    private var isCardUpdated = false

    private var isEmployeeUpdated = false

    val employees = MutableLiveData<List<Employee>?>()

    /**
     * The employee found from the fee lines in edit mode. updateIsUpdated compares it by id with
     * commissionToEmployee.
     */
    val originalCommissionToEmployee = MediatorLiveData<Employee?>()

    val commissionToEmployee = MutableLiveData<Employee?>()

    private val memberships = MembershipsLiveData.getInstance()

    val membership = MediatorLiveData<Membership?>()

    /**
     * Holds the initiation fee first and the membership fee second. The originalInitiationFee and
     * originalMembershipFee getters substitute zero for a missing pair or a missing half.
     */
    val originalFees = MediatorLiveData<Pair<Currency?, Currency?>>()

    val hasInitiationFee = MediatorLiveData<Boolean>()

    val hasMembershipFee = MediatorLiveData<Boolean>()

    /**
     * The initiation and membership fee values the user enters. priceObserver compares them with
     * the originals, and they are sent as override amounts.
     */
    val initiationFee = MutableLiveData<Currency>()

    val memberShipFee = MutableLiveData<Currency>()

    val customerCreditCards = MediatorLiveData<List<CustomerCreditCard>?>()

    val selectedCreditCard = MediatorLiveData<CustomerCreditCard?>()

    val originalSelectedCreditCard = MediatorLiveData<CustomerCreditCard?>()

    /**
     * The id chosen in the UI. updateSelectedCreditCard resolves it to a card through
     * getCustomerCreditCardId.
     */
    val selectedCreditCardId = MutableLiveData<Long?>()

    /**
     * The sum of the two entered fees, computed by chargeTodayObserver.
     */
    val chargeToday = MediatorLiveData<Currency>()

    /**
     * The shared list of override reasons, wrapped in a NetworkResult. Several checks wait for its
     * LOADED state.
     */
    val priceOverrideReasons = PriceOverrideReasonsLiveData.reasons

    val originalPriceOverrideReason = MediatorLiveData<PriceOverrideReason?>()

    val priceOverrideReason = MediatorLiveData<PriceOverrideReason?>()

    val isOverridingPrice = MediatorLiveData<Boolean>()

    val isPriceOverridden = MediatorLiveData<Boolean>()

    val displayPriceOverrides = MediatorLiveData<Boolean>()

    val isAdjusted = MediatorLiveData<Boolean>()

    /**
     * Null means the processor is Clover and the selected card has no re-authentication flag. In
     * that case updateIsUpdated leaves isUpdated unchanged.
     */
    val isValid = MediatorLiveData<Boolean?>()

    val isUpdated = MediatorLiveData<Boolean>()

    /**
     * Each result is wrapped in an Event so the UI handles a given state once.
     */
    val addToOrderProgress = MediatorLiveData<Event<NetworkResult<Order?>?>>()

    val saveChangesProgress = MediatorLiveData<Event<NetworkResult<Order?>?>>()

    val updateProgress = MediatorLiveData<Event<NetworkResult<Order?>?>>()

    var enteredCvv = MutableLiveData<String>()

    /**
     * True when either entered fee differs from its original amount, and an entered fee that is
     * still null counts as unchanged. For example, an original initiation fee of 50 with 40
     * entered gives true, and 50 entered with no membership fee entered gives false.
     */
    private val priceObserver = Observer { currency: Currency ->
        isOverridingPrice.value =
            (initiationFee.value != null && initiationFee.value!!.amount != originalInitiationFee.amount) ||
                    (memberShipFee.value != null && memberShipFee.value!!.amount != originalMembershipFee.amount)
    }

    /**
     * Updates only once an initiation fee has been entered. A membership fee alone leaves
     * chargeToday untouched.
     */
    private val chargeTodayObserver: Observer<Currency> = Observer { currency: Currency ->
        if (initiationFee.value != null) {
            var chargeToday = initiationFee.value!!.amount
            if (memberShipFee.value != null) {
                // For example, an initiation fee of 25 plus a membership fee of 10 gives 35.
                chargeToday = memberShipFee.value!!.amount + chargeToday
            }
            this.chargeToday.value = Currency(chargeToday!!)
        }
    }

    /**
     * MediatorLiveData sources deliver only while the mediator has an active observer. Each
     * derived value is therefore computed when the UI starts observing it, from the source's
     * current value at that moment.
     */
    init {
        if (isCloverMerchantProcessor()) {
            // validate treats ZERO_VALUE as no CVV entered, so a Clover card without
            // re-authentication starts out invalid.
            enteredCvv.value = ZERO_VALUE
        }

        // Status ids 2 and 6 mark orders that can no longer be edited
        isEditable.addSource(order) {
            if (it != null) {
                val statusId = it.status.id.toInt()
                isEditable.postValue(statusId != 2 && statusId != 6)
            }
        }

        // A LOADED result is pushed to the shared order so every observer of it refreshes; each
        // state is wrapped in Event so it is handled once.
        updateProgress.addSource(updateChanges) {
            // States other than LOADED are still forwarded below, so the UI sees LOADING and
            // FAILED too.
            if (it?.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }

            updateProgress.postValue(Event(it))
        }

        saveChangesProgress.addSource(saveChanges) {
            if (it?.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }

            saveChangesProgress.postValue(Event(it))
        }

        addToOrderProgress.addSource(addToOrder) {
            if (it?.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }

            addToOrderProgress.postValue(Event(it))
        }

        // The membership is set before the mode-specific setup so that canRemove and the
        // fee-presence sources in edit mode find it.
        if (membership != null)
            this.membership.value = membership

        if (orderItem != null)
            item.value = orderItem

        // With neither an orderItem nor a membership, membership!! throws here.
        if (orderItem != null) {
            setUpEditData(orderItem)
        } else {
            setUpAddData(membership!!)
        }

        // The override section's visibility is recomputed whenever any of these four inputs
        // changes.
        displayPriceOverrides.addSource(isPriceOverridden) { checkDisplayOverrides() }

        displayPriceOverrides.addSource(isOverridingPrice) { checkDisplayOverrides() }

        displayPriceOverrides.addSource(isEditable) { checkDisplayOverrides() }

        displayPriceOverrides.addSource(priceOverrideReasons) { checkDisplayOverrides() }

        customerCreditCards.addSource(order) {
            // Copies the order's card list only when that list is null or a card is already
            // selected.
            if (it!!.customer.customerCreditCards == null || selectedCreditCard.value != null) {
                customerCreditCards.value = it.customer!!.customerCreditCards
            }
        }

        // Each new non-null selection re-reads the card list from the current order.
        customerCreditCards.addSource(selectedCreditCard) { selected ->
            if (selected != null) {
                customerCreditCards.value = order.value!!.customer!!.customerCreditCards
            }
        }

        // A null id is ignored, so the previous card stays selected.
        selectedCreditCard.addSource(selectedCreditCardId) { id ->
            if (id != null) {
                updateSelectedCreditCard(id)
            }
        }

        // When the order changes, the card is looked up again in the new order, but only if a card
        // id has been chosen.
        selectedCreditCard.addSource(order) {
            if (selectedCreditCardId.value == null) return@addSource

            val selectedCreditCardId = selectedCreditCardId.value
            val selectedCreditCard = selectedCreditCard.value
            var selectedWasUpdated = true

            // A re-lookup happens when no card is held or the held card's id differs from the
            // chosen id. For example, a chosen id of 7 and a held card of 5 triggers a lookup for
            // 7. V1 compares creditCardID, and other versions compare getiD().
            if (selectedCreditCard != null) {
                selectedWasUpdated = when {
                    isV1 -> selectedCreditCard.creditCardID != selectedCreditCardId
                    else -> selectedCreditCard.getiD() != selectedCreditCardId
                }
            }
            if (selectedWasUpdated) {
                updateSelectedCreditCard(selectedCreditCardId!!)
            }
        }

        // The same observer is attached to both fees, so a change to either one recomputes the
        // total.
        chargeToday.addSource(memberShipFee, chargeTodayObserver)

        chargeToday.addSource(initiationFee, chargeTodayObserver)

        isOverridingPrice.addSource(memberShipFee, priceObserver)

        isOverridingPrice.addSource(initiationFee, priceObserver)

        isAdjusted.addSource(isOverridingPrice) { checkIsAdjusted() }

        isAdjusted.addSource(isPriceOverridden) { checkIsAdjusted() }

        // Validity is re-evaluated whenever the override state, the card, the reason or the CVV
        // changes.
        isValid.addSource(isOverridingPrice) { validate() }

        isValid.addSource(selectedCreditCard) { validate() }

        isValid.addSource(priceOverrideReason) { validate() }

        isValid.addSource(enteredCvv) { validate() }

        // isUpdated depends on validity, the employee and the card. Price and reason changes reach
        // it through isValid.
        isUpdated.addSource(isValid) { updateIsUpdated() }

        isUpdated.addSource(commissionToEmployee) { updateIsUpdated() }

        isUpdated.addSource(selectedCreditCard) { updateIsUpdated() }
    }

    private fun updateIsUpdated() {
        // Expects isOverridingPrice to already hold a value when any isUpdated source fires.
        isPriceUpdated = isOverridingPrice.value!!
        when {
            // If both reasons are null, the reason is unchanged. If only one is null, it counts as
            // a change only when a reason is not required. Otherwise the ids are compared, so an
            // original id of 3 and a new id of 3 give false.
            originalPriceOverrideReason.value == null && priceOverrideReason.value == null -> isReasonUpdated =
                false
            originalPriceOverrideReason.value == null || priceOverrideReason.value == null -> isReasonUpdated =
                !reasonRequired
            else -> isReasonUpdated =
                originalPriceOverrideReason.value!!.id != priceOverrideReason.value!!.id
        }

        isEmployeeUpdated = false

        when {
            // If both employees are null, the employee is unchanged. If both are present, their
            // ids are compared. If exactly one is present, it counts as a change.
            originalCommissionToEmployee.value == null && commissionToEmployee.value == null -> isEmployeeUpdated =
                false
            originalCommissionToEmployee.value != null && commissionToEmployee.value != null -> {
                val original = originalCommissionToEmployee.value!!.id
                isEmployeeUpdated = original != commissionToEmployee.value!!.id
            }
            else -> {
                isEmployeeUpdated =
                    originalCommissionToEmployee.value != null || commissionToEmployee.value != null
            }
        }

        if (originalSelectedCreditCard.value != null && selectedCreditCard.value != null) {
            val originalSelectedCard = originalSelectedCreditCard.value!!.getCustomerCreditCardId()
            val selectedCard = selectedCreditCard.value!!.getCustomerCreditCardId()
            isCardUpdated = originalSelectedCard != selectedCard
        }

        // A null isValid leaves isUpdated as it was. Otherwise isUpdated is true only when
        // something changed and the input is valid. For example, a changed card with a valid
        // selection gives true.
        if (isValid.value != null)
            isUpdated.value =
                (isPriceUpdated || isReasonUpdated || isEmployeeUpdated || isCardUpdated) && isValid.value!!
    }

    /**
     * The override section is hidden when the reasons have loaded but the list is empty, or when
     * the order is not editable. Otherwise it needs the user's override permission and either an
     * existing override or an override in progress. While the reasons are still loading, the
     * empty-list check is skipped.
     */
    private fun checkDisplayOverrides() {
        if (priceOverrideReasons.value != null && priceOverrideReasons.value!!.state == NetworkState.LOADED) {
            val priceOverrideReasonsList = priceOverrideReasons.value!!.data
            if (priceOverrideReasonsList.isNullOrEmpty()) {
                displayPriceOverrides.value = false
                return
            }
        }

        if (isEditable.value != null && isEditable.value == false) {
            displayPriceOverrides.value = false
            return
        }

        // Requires a signed-in user, or this line throws.
        val user = User.getCurrentUser()!!
        if (user.canOverridePrice()) {
            displayPriceOverrides.value =
                if (isPriceOverridden.value != null && isPriceOverridden.value!!) {
                    true
                } else isOverridingPrice.value == true
        } else {
            displayPriceOverrides.value = false
        }
    }

    private fun checkIsAdjusted() {
        // Because && binds tighter than ||, each null check pairs with its own isNotEmpty. The
        // result is true if either fee line has specials applied, if a price is already
        // overridden, or if an override is in progress and reasons exist.
        isAdjusted.value = null != getMembershipFeeBillableItem()?.dynamicPrice?.specialsBlockArray
                && getMembershipFeeBillableItem()!!.dynamicPrice.specialsBlockArray.isNotEmpty() ||
                null != getInitiationFeeBillableItem()?.dynamicPrice?.specialsBlockArray
                && getInitiationFeeBillableItem()!!.dynamicPrice.specialsBlockArray.isNotEmpty() ||
                isPriceOverridden.value == true ||
                (isOverridingPrice.value == true
                        && priceOverrideReasons.value != null
                        && priceOverrideReasons.value!!.data != null
                        && priceOverrideReasons.value!!.data!!.isNotEmpty())
    }

    private fun checkPriceOverride() {
        // Does nothing until the reasons have loaded, and it runs again from its second source
        // once they do.
        if (priceOverrideReasons.value == null || priceOverrideReasons.value!!.state != NetworkState.LOADED) {
            return
        }

        val membershipFee = getMembershipFeeBillableItem()
        if (membershipFee != null) {
            // Throws if the line has no dynamicPrice. An override id that matches no reason sets
            // null.
            if (membershipFee.dynamicPrice?.isFinalPriceOverriden()!!) {
                originalPriceOverrideReason.setValue(priceOverrideReasons.value!!.data!!.stream()
                    .filter { priceOverrideReason: PriceOverrideReason ->
                        priceOverrideReason.id == membershipFee.dynamicPrice?.overrideReasonID
                    }
                    .findFirst()
                    .orElse(null))
            }
        }

        // Checked after the membership line, so when both lines are overridden the initiation
        // line's reason is the one kept.
        val initiationFee = getInitiationFeeBillableItem()
        if (initiationFee != null) {
            if (initiationFee.dynamicPrice?.isFinalPriceOverriden()!!) {
                originalPriceOverrideReason.value = priceOverrideReasons.value!!.data!!.stream()
                    .filter { priceOverrideReason: PriceOverrideReason ->
                        priceOverrideReason.id == initiationFee.dynamicPrice?.overrideReasonID
                    }
                    .findFirst()
                    .orElse(null)
                return
            }
        }
    }

    private fun findAssociatedCreditCard() {
        // Acts only while no original card is known and the initiation line exists. If no card
        // matches, the original stays null and the search runs again on the next order update.
        if (originalSelectedCreditCard.value == null && null != getInitiationFeeBillableItem()) {
            if (getInitiationFeeBillableItem() != null && getInitiationFeeBillableItem()!!.associatedCustomerCreditCardId != null) {
                originalSelectedCreditCard.value =
                    order.value!!.customer!!.customerCreditCards
                        ?.stream()
                        ?.filter { card: CustomerCreditCard ->
                            getInitiationFeeBillableItem()!!.associatedCustomerCreditCardId == card.getiD()
                        }
                        ?.findFirst()?.orElse(null)
            }
            // When both lines name a card, the membership line's card overwrites the initiation
            // line's card.
            if (getMembershipFeeBillableItem() != null && getMembershipFeeBillableItem()!!.associatedCustomerCreditCardId != null) {
                originalSelectedCreditCard.value =
                    order.value!!.customer!!.customerCreditCards
                        ?.stream()
                        ?.filter { card: CustomerCreditCard ->
                            getMembershipFeeBillableItem()!!.associatedCustomerCreditCardId == card.getiD()
                        }
                        ?.findFirst()?.orElse(null)
            }

            // The selection starts from the card attached to the order item.
            selectedCreditCard.value = originalSelectedCreditCard.value
        }
    }

    /**
     * Returns the final price when the line is overridden and the original price otherwise, and a
     * null line yields zero. For example, an overridden line with an original price of 30 and a
     * final price of 20 returns 20.
     */
    private fun getOrderItemPrice(orderItem: Order.ItemBlock?): Currency {
        return if (orderItem != null) {
            if (orderItem.dynamicPrice.isFinalPriceOverriden()!!) orderItem.dynamicPrice.finalPrice!! else orderItem.dynamicPrice.originalPrice!!
        } else {
            Currency(0.0)
        }
    }

    private fun setUpAddData(membership: Membership) {
        val initiationFee = originalInitiationFee
        // The initiation fee takes the membership's default amount together with the currency code
        // of the membership item's price.
        originalFees.value =
            Pair(
                Currency(
                    membership.defaultInitiationFee,
                    membership.membershipBillableItem.price.currencyCode
                ),
                membership.membershipBillableItem?.price
            )

        // A fee is shown only when its original amount is above zero. Both flags are set from this
        // one source.
        hasMembershipFee.addSource(originalFees) {
            hasMembershipFee.value = originalMembershipFee.amount!! > 0.0
            hasInitiationFee.value = originalInitiationFee.amount!! > 0.0
        }

        // In add mode the customer's default card is preselected, which requires the shared order
        // to already be set.
        selectedCreditCard.value =
            order.value!!.customer!!.customerCreditCards?.stream()?.filter { card: CustomerCreditCard ->
                card.isDefault
            }?.findFirst()?.orElse(null)
    }

    private fun setUpEditData(orderItem: Order.ItemBlock) {
        // Re-evaluated on each membership change, using the current order's status and the same
        // rule as isEditable.
        canRemove.addSource(membership) {
            val statusId = order.value!!.status.id.toInt()
            canRemove.postValue(statusId != 2 && statusId != 6)
        }

        employees.value = FragmentNavigator.getDataBlock()!!.currentEmployees

        // The membership is found in the loaded list by the parent object id of the order item's
        // billable item. If none matches, it is null.
        membership.addSource(memberships) {
            if (it!!.state == NetworkState.LOADED)
                membership.value =
                    it.data!!.stream().filter { m -> orderItem.billableItem.parentObjectID!! == m.getiD() }
                        .findFirst().orElse(null)
        }

        // In edit mode the originals come from the order lines' current prices instead of the
        // membership defaults.
        originalFees.addSource(billableItemsLiveData) {
            originalFees.value =
                Pair(
                    getOrderItemPrice(getInitiationFeeBillableItem()),
                    getOrderItemPrice(getMembershipFeeBillableItem())
                )
        }

        hasMembershipFee.addSource(membership) { setUpMembershipFee() }

        hasInitiationFee.addSource(membership) { setUpInitiationFee() }

        // Both presence flags are recomputed when the lines change, because each one depends on
        // its line being present.
        hasMembershipFee.addSource(billableItemsLiveData) {
            setUpMembershipFee()
            setUpInitiationFee()
        }

        // Type 10 is the initiation fee item, type 11 the membership fee item
        billableItemsLiveData.addSource(order) {
            // Both lines must share the edited item's billableItemID. A missing line leaves its
            // half of the pair null.
            billableItemsLiveData.value =
                Pair(
                    it.items.stream()
                        .filter { billableItem: Order.ItemBlock ->
                            billableItem.billableItemID == orderItem.billableItemID &&
                                    billableItem.type.id == 10
                        }
                        .findFirst()
                        .orElse(null),
                    it.items.stream()
                        .filter { billableItem: Order.ItemBlock ->
                            billableItem.billableItemID == orderItem.billableItemID &&
                                    billableItem.type.id == 11
                        }
                        .findFirst()
                        .orElse(null)
                )

            // Runs after every split, so the attached card can be found once the lines and the
            // customer's cards are known.
            findAssociatedCreditCard()
        }

        // Copies whatever original card is held at this point. findAssociatedCreditCard sets both
        // values later, from the order.
        selectedCreditCard.value = originalSelectedCreditCard.value

        displayDisplayAdjustments.addSource(billableItemsLiveData) {
            if (getMembershipFeeBillableItem() != null && getInitiationFeeBillableItem() != null)
                displayDisplayAdjustments.value = true
        }

        // The original reason needs both the lines and the loaded reason list, so either one
        // changing re-runs the lookup.
        originalPriceOverrideReason.addSource(billableItemsLiveData) { checkPriceOverride() }

        originalPriceOverrideReason.addSource(priceOverrideReasons) { checkPriceOverride() }

        isAdjusted.addSource(billableItemsLiveData) { checkIsAdjusted() }

        // Assigned only when both lines exist. It is true if either line's final price is
        // overridden.
        isPriceOverridden.addSource(billableItemsLiveData) {
            if (getMembershipFeeBillableItem() != null && getInitiationFeeBillableItem() != null)
                isPriceOverridden.value =
                    getMembershipFeeBillableItem()!!.dynamicPrice.isFinalPriceOverriden()!! ||
                            getInitiationFeeBillableItem()!!.dynamicPrice.isFinalPriceOverriden()!!

            if (getMembershipFeeBillableItem() != null && getInitiationFeeBillableItem() != null)
                isPriceOverridden.value =
                    getMembershipFeeBillableItem()!!.dynamicPrice.isFinalPriceOverriden()!! ||
                            getInitiationFeeBillableItem()!!.dynamicPrice.isFinalPriceOverriden()!!
        }

        originalCommissionToEmployee.addSource(billableItemsLiveData) {
            var employeeId: Long? = null

            // Location POS version 2 reads commissionToEmployeeID, and other versions read
            // employeeID. The initiation line is checked first, and the membership line is used as
            // a fallback.
            if (OrderPriceHelpers.getLocationPosVersionId() == 2L) {
                if (getInitiationFeeBillableItem() != null) {
                    employeeId = getInitiationFeeBillableItem()!!.commissionToEmployeeID
                }
                if (employeeId == null && getMembershipFeeBillableItem() != null) {
                    employeeId = getMembershipFeeBillableItem()!!.commissionToEmployeeID
                }
            } else {
                if (getInitiationFeeBillableItem() != null) {
                    employeeId = getInitiationFeeBillableItem()!!.employeeID
                }
                if (employeeId == null && getMembershipFeeBillableItem() != null) {
                    employeeId = getMembershipFeeBillableItem()!!.employeeID
                }
            }

            // No id leaves the original employee unchanged. An id that is not in the employee list
            // sets null.
            if (employeeId != null) {
                originalCommissionToEmployee.value = employees.value?.stream()
                    ?.filter { employee: Employee -> employee.id == employeeId }
                    ?.findFirst()
                    ?.orElse(null)
            }
        }
    }

    private fun setUpInitiationFee() {
        // Needs both the membership and the initiation line. If the membership's default
        // initiation fee is zero, presence follows the order's own original amount. For example, a
        // default of 0 with a line price of 15 gives true.
        if (membership.value != null && getInitiationFeeBillableItem() != null) {
            if (membership.value!!.defaultInitiationFee == 0.0) {
                hasInitiationFee.value = originalInitiationFee.amount != 0.0
            } else {
                hasInitiationFee.value = true
            }
        }
    }

    private fun setUpMembershipFee() {
        // Uses the same rule as the initiation fee but checks the membership item's price. A
        // nonzero catalogue price always shows the fee.
        if (membership.value != null && getMembershipFeeBillableItem() != null) {
            if (membership.value!!.membershipBillableItem.price.amount == 0.0) {
                hasMembershipFee.value = originalMembershipFee.amount != 0.0
            } else {
                hasMembershipFee.value = true
            }
        }
    }

    private suspend fun updateMembershipItem(order: Order, orderItemId: Long): Order {
        try {
            // Requires a selected card. The CVV is sent only when the card carries a
            // re-authentication flag, and the employee id is sent only when one is chosen.
            val response = repository.updateMembershipOrderItem(
                order.id,
                orderItemId,
                selectedCreditCard.value!!.getiD().toLong(),
                if (selectedCreditCard.value != null && selectedCreditCard.value!!.isCloverCardReAuthenticated != null
                    ) enteredCvv.value else null,
                if (commissionToEmployee.value != null) commissionToEmployee.value!!.id else null
            )
            return response!!.order
        } catch (e: VolleyError) {
            val message = e.message
            // A pre-authorization failure is reported with a fixed card message. Any other error
            // is converted by getCause and rethrown.
            if (message != null && (message.contains("Validation Failure") || message.startsWith("The preauthorization"))) {
                throw Throwable("The credit card you selected was unable to be pre -authorized.Please select a different card or add a new card")
            }

            throw getCause(e)
        }
    }

    /**
     * Makes two requests in sequence, initiation line first and membership line second, both with
     * the same reason id. Returns the order from the second call. Both lines and both entered fees
     * must be present.
     */
    private suspend fun updateMembershipPriceOverrides(
        order: Order,
        membershipFeeBillableItem: Order.ItemBlock?,
        initiationFeeBillableItem: Order.ItemBlock?
    ): Order {
        repository.overrideOrderItemPrice(
            order.id,
            initiationFeeBillableItem!!.id!!,
            if (priceOverrideReason.value != null) priceOverrideReason.value?.id else null,
            initiationFee.value!!.amount!!
        )

        return repository.overrideOrderItemPrice(
            order.id,
            membershipFeeBillableItem!!.id!!,
            if (priceOverrideReason.value != null) priceOverrideReason.value?.id else null,
            memberShipFee.value!!.amount!!
        )!!
    }

    /**
     * Falls back to a zero Currency when no original pair or first value exists.
     */
    val originalInitiationFee: Currency
        get() {
            return if (originalFees.value != null && originalFees.value!!.first != null) {
                originalFees.value!!.first!!
            } else {
                Currency(0.0)
            }
        }

    /**
     * Falls back to a zero Currency when no original pair or second value exists.
     */
    val originalMembershipFee: Currency
        get() {
            return if (originalFees.value != null && originalFees.value!!.second != null) {
                originalFees.value!!.second!!
            } else {
                Currency(0.0)
            }
        }

    /**
     * Returns null until the order has been split in edit mode.
     */
    fun getInitiationFeeBillableItem(): Order.ItemBlock? {
        return if (billableItemsLiveData.value != null) billableItemsLiveData.value!!.first else null
    }

    fun getMembershipFeeBillableItem(): Order.ItemBlock? {
        return if (billableItemsLiveData.value != null) billableItemsLiveData.value!!.second else null
    }

    /**
     * Uses the same status rule as isEditable but reads the order directly, so it throws if no
     * order is set.
     */
    val isOrderOpen: Boolean
        get() {
            val statusId = order.value!!.status.id.toInt()
            return statusId != 2 && statusId != 6
        }

    /**
     * Only the last entry the map iterates over is used. An empty map makes itemBlock!! throw
     * before any request is sent.
     */
    fun removeSpecialsApplied(specialsBlock: HashMap<Order.ItemBlock, Order.SpecialsBlock>) {
        updateChanges.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        var itemBlock: Order.ItemBlock? = null
        lateinit var specials: Order.SpecialsBlock

        for ((key, value) in specialsBlock) {
            itemBlock = key
            specials = value
        }

        val billableItems = arrayListOf(itemBlock!!.billableItem)

        val scope = CoroutineScope(Dispatchers.IO)
        updateChanges.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val updatedOrder = repository.removeSpecialsApplied(order.value!!.id, specials, billableItems)
                // The LOADED order goes out through updateProgress, which also copies it into the
                // shared order.
                updateChanges.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
            } catch (e: Throwable) {
                updateChanges.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Restores the line by overriding it with its original price and no reason.
     */
    fun removePriceOverride(orderItem: Order.ItemBlock) {
        updateChanges.value = NetworkResult(NetworkState.LOADING, null, null, null)
        val scope = CoroutineScope(Dispatchers.IO)
        updateChanges.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val updatedOrder = repository.overrideOrderItemPrice(
                    order.value!!.id,
                    orderItem.id,
                    null,
                    orderItem.dynamicPrice.originalPrice.amount
                )
                updateChanges.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
            } catch (e: Throwable) {
                updateChanges.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * The price request runs only when the user may override and a price or reason changed. The
     * item update runs only when the employee or card changed. The second request uses the order
     * returned by the first.
     */
    fun updateMembership() {
        saveChanges.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        GlobalScope.launch {
            try {
                var updatedOrder = order.value!!
                if (User.getCurrentUser().canOverridePrice() && (isPriceUpdated || isReasonUpdated)) {
                    updatedOrder = updateMembershipPriceOverrides(
                        updatedOrder,
                        getMembershipFeeBillableItem(),
                        getInitiationFeeBillableItem()
                    )
                }

                if (isEmployeeUpdated || isCardUpdated) {
                    updatedOrder = updateMembershipItem(
                        updatedOrder,
                        getInitiationFeeBillableItem()!!.id
                    )
                }

                saveChanges.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
            } catch (e: Throwable) {
                // The error is not passed on. Only its message is kept, with a default text when
                // it has none.
                saveChanges.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null,
                        e.message
                            ?: "Something went wrong",
                        null
                    )
                )
            }
        }
    }

    /**
     * Removes the membership by deleting its initiation line.
     */
    fun removeFromOrder() {
        val scope = CoroutineScope(Dispatchers.IO)
        saveChanges.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val updatedOrder = repository.removeOrderItem(order.value!!.id, getInitiationFeeBillableItem()!!.id)
                saveChanges.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
            } catch (e: Throwable) {
                saveChanges.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }

    /**
     * Adds the membership, finds its new lines by parent id and type, applies any price override,
     * and then attaches the card and employee. When buyAndApplyItem has no payment yet, it also
     * applies the membership as a payment. Both line variables are declared outside the coroutine
     * so the rollback paths can read them.
     */
    fun addToCart() {
        addToOrder.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        var membershipFeeBillableItem: Order.ItemBlock? = null
        var initiationFeeBillableItem: Order.ItemBlock? = null
        GlobalScope.launch {
            try {
                val response = repository.addMembershipToOrder(
                    order.value!!.id,
                    membership.value!!
                )
                var updatedOrder = response!!.order
                membershipFeeBillableItem = updatedOrder.items.stream()
                    .filter { item ->
                        item.billableItem.parentObjectID != null &&
                                item.billableItem.parentObjectID == membership.value!!.getiD() && item.type.id == 11
                    }
                    .findFirst()
                    .orElse(null)

                initiationFeeBillableItem = updatedOrder.items.stream()
                    .filter { item ->
                        item.billableItem.parentObjectID != null &&
                                item.billableItem.parentObjectID == membership.value!!.getiD() && item.type.id == 10
                    }
                    .findFirst()
                    .orElse(null)

                // Expects isOverridingPrice to hold a value, which it has only after an entered
                // fee has been observed.
                if (isOverridingPrice.value!!) {
                    updatedOrder =
                        updateMembershipPriceOverrides(updatedOrder, membershipFeeBillableItem, initiationFeeBillableItem)
                }

                try {
                    updatedOrder = updateMembershipItem(updatedOrder, initiationFeeBillableItem!!.id)

                    // Needs the initiation line's customerMembershipID, which the server fills in
                    // when the membership is added.
                    if (buyAndApplyItem != null && buyAndApplyItem.paymentItemID == null) {
                        val customerMembershipId = initiationFeeBillableItem?.customerMembershipID!!

                        updatedOrder = repository.addV2MembershipPaymentToOrder(
                            updatedOrder.id,
                            customerMembershipId,
                            buyAndApplyItem.id
                        )
                    }
                    addToOrder.postValue(NetworkResult(NetworkState.LOADED, updatedOrder, null, null))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // If attaching the card, the employee or the payment fails, the initiation
                    // line is removed. The default card is selected again and the resulting order
                    // is pushed before FAILED is reported.
                    updatedOrder = repository.removeOrderItem(updatedOrder.id, initiationFeeBillableItem!!.id)

                    selectedCreditCard.postValue(
                        updatedOrder.customer.customerCreditCards
                            ?.stream()
                            ?.filter { card -> card.isDefault }
                            ?.findFirst()
                            ?.orElse(null)
                    )
                    order.postValue(updatedOrder)

                    addToOrder.postValue(
                        NetworkResult(
                            NetworkState.FAILED,
                            null,
                            e.message
                                ?: "something went wrong",
                            null
                        )
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // An order-state error is reported as it is. Any other error tries to remove the
                // initiation line in the background, if it was found, and ignores a failure of
                // that removal.
                if (isOrderStateError(e.cause)) {
                    addToOrder.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                } else {
                    // Roll back the initiation fee item if it was already added
                    GlobalScope.launch {
                        try {
                            val addedItem = initiationFeeBillableItem
                            if (addedItem != null) {
                                repository.removeOrderItem(order.value!!.id, addedItem.id)
                            }
                        } catch (rollbackError: Throwable) {
                            rollbackError.printStackTrace()
                        }
                    }
                    addToOrder.postValue(
                        NetworkResult(
                            NetworkState.FAILED,
                            null,
                            e.message
                                ?: "something went wrong",
                            null
                        )
                    )
                }
            }
        }
    }

    /**
     * Matches on getCustomerCreditCardId. If no card matches, the current selection is kept.
     */
    private fun updateSelectedCreditCard(id: Long) {
        val updatedCard = order.value!!
            .customer!!
            .customerCreditCards
            ?.stream()
            ?.filter { card -> card!!.getCustomerCreditCardId() == id }
            ?.findFirst()
            ?.orElse(null)

        if (updatedCard != null) {
            selectedCreditCard.value = updatedCard
        }
    }

    /**
     * Invalid without a card. On Clover the input is valid when the card is re-authenticated or a
     * CVV other than ZERO_VALUE was entered, and null when the flag is missing. The override
     * reason is not checked on Clover. On other processors an override in progress needs a reason
     * only when one is required.
     */
    fun validate() {
        isValid.value =
            if (selectedCreditCard.value == null) {
                false
            } else if (isCloverMerchantProcessor()) {
                val reAuthenticated: Boolean? = selectedCreditCard.value?.isCloverCardReAuthenticated
                if (reAuthenticated != null) {
                    reAuthenticated || enteredCvv.value != ZERO_VALUE
                } else {
                    null
                }
            } else {
                if (isOverridingPrice.value == true)
                    !reasonRequired || priceOverrideReason.value != null
                else true
            }
    }
}
