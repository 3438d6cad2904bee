/*
 * Drives the membership-agreements section of a point-of-sale cart or benefit-payment screen. From
 * the order, its status and the loaded membership catalog it decides whether the section shows,
 * builds agreement rows and exposes rows, visibility, a busy flag and one-off effects as LiveData.
 * onCartState and onBenefitPaymentState store the latest order and catalog and set
 * useBenefitRedemptionRows to pick the row builder. The later async paths (customer fetch, page
 * refresh, silent refresh after sharing) all re-render through publishActiveRows from those stored
 * snapshots. The fetched customer is cached and used only while its id matches the order's
 * customer, and a generation counter drops stale fetches. Share and sign actions call a
 * customer-level or order-level share endpoint depending on the phase 2 flag.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.analytics.OrderJourneyAnalytics
import com.elterix.android.analytics.PosMembershipAgreementAnalytics
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.ShareOrderMembershipAgreementResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.memberships.Membership
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import common.Event as DrawerCloseEvent
import resource.Resource2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timing.ElapsedStopwatch
import java.util.concurrent.CancellationException

/**
 * Both feature flags are read through lambdas on every call rather than once, so a flag change
 * between cart updates takes effect on the next call. Callers can pass their own lambdas in place
 * of the top-level defaults.
 */
@Instrumented
class MembershipAgreementsCartViewModel(
    private val repository: BookerRepository,
    private val isPosDigitalMembershipAgreementsEnabled: () -> Boolean = {
        isDigitalMembershipAgreementsEnabled()
    },
    private val isPosDigitalMembershipAgreementsPhase2Enabled: () -> Boolean = {
        isDigitalMembershipAgreementsPhase2Enabled()
    },
) : ViewModel() {

    // Starts as an empty list, so observers get a value before any order arrives; every hide path
    // writes emptyList() here rather than null.
    private val _rows = MutableLiveData<List<MembershipAgreementCartRow>>(emptyList())
    val rows: LiveData<List<MembershipAgreementCartRow>> = _rows

    private val _sectionVisible = MutableLiveData<Boolean>(false)
    val sectionVisible: LiveData<Boolean> = _sectionVisible

    private val _busy = MutableLiveData<Boolean>(false)
    val busy: LiveData<Boolean> = _busy

    // Effects are posted with postValue from coroutines, wrapped in the event type so the screen
    // can react to toasts, share completion and form URLs.
    private val _effect = MutableLiveData<DrawerCloseEvent<MembershipAgreementCartEffect>>()
    val effect: LiveData<DrawerCloseEvent<MembershipAgreementCartEffect>> = _effect

    // Snapshot of the most recent order handed in; the async paths read it after their network
    // calls, so it may have changed since they started.
    internal var lastOrder: Order? = null
    // Set only after a LOADED, non-null catalog arrives; publish methods blank the rows when it is
    // still null.
    private var lastCatalog: ArrayList<Membership>? = null
    internal var cachedAgreementCustomer: Customer? = null
    // Incremented by each customer fetch; a fetch only applies its result if no newer fetch
    // started meanwhile.
    private var agreementsFetchGeneration = 0
    // Chooses the benefit-redemption builder and the BENEFIT_PAYMENT analytics surface. It is set
    // by whichever entry point ran last, and async publishes follow that choice.
    private var useBenefitRedemptionRows = false
    // Holds "orderId:surfaceLabel" keys, so section analytics fire at most once per order and
    // surface until the set is cleared.
    private var sectionAnalyticsLoggedKeys = mutableSetOf<String>()

    private var agreementsLoadStopwatch: ElapsedStopwatch? = null
    // Set when a sign form is opened. The next publish that shows this agreement fully signed logs
    // the signed event and clears both pending fields.
    private var pendingSignAgreementId: Long? = null
    private var pendingSignMembershipLevelId: Long? = null

    // BENEFIT_PAYMENT when onBenefitPaymentState ran last, otherwise RECEIPT.
    private fun currentSurface(): PosMembershipAgreementAnalytics.Surface =
        if (useBenefitRedemptionRows)
            PosMembershipAgreementAnalytics.Surface.BENEFIT_PAYMENT
        else
            PosMembershipAgreementAnalytics.Surface.RECEIPT

    // For order 42 this gives "42:" followed by the surface label. The reset check in onCartState
    // depends on this prefix form.
    private fun sectionAnalyticsKey(orderId: Long, surface: PosMembershipAgreementAnalytics.Surface): String =
        "$orderId:${surface.label}"

    // Clears the once-per-key log, the load timer and any pending sign, and marks the shared load
    // flag as finished so no other observer waits on a load that was dropped.
    private fun resetAgreementAnalyticsState() {
        sectionAnalyticsLoggedKeys.clear()
        agreementsLoadStopwatch = null
        pendingSignAgreementId = null
        pendingSignMembershipLevelId = null
        MembershipAgreementCartSharedState.agreementsLoadInProgress = false
    }

    // Runs after each publish but logs only the first non-empty publish per order and surface,
    // because set.add returns false for a key already present.
    private fun maybeLogSectionAndLoadAnalytics(
        order: Order,
        rowsNow: List<MembershipAgreementCartRow>,
    ) {
        if (rowsNow.isEmpty()) return
        val orderId = order.id
        val surface = currentSurface()
        val key = sectionAnalyticsKey(orderId, surface)
        if (!sectionAnalyticsLoggedKeys.add(key)) return

        // Counts rows still needing a signature. With three rows and one fully signed this gives
        // 2, sent with a total of 3.
        val unsignedCount = rowsNow.count { !it.isFullySigned }
        // Duration is 0 when no timer was started. The timer is then cleared, so a later load for
        // another key measures from its own start.
        val durationMs = agreementsLoadStopwatch?.let { it.elapsed() } ?: 0L
        agreementsLoadStopwatch = null

        OrderJourneyAnalytics.track(
            OrderJourneyAnalytics.paramsOf(
                "Order ID" to orderId,
                "Surface" to surface.label,
                "Unsigned Count" to unsignedCount,
                "Total Count" to rowsNow.size,
            ),
            "POS - Agreements Section Shown",
        )
        OrderJourneyAnalytics.track(
            OrderJourneyAnalytics.paramsOf(
                "Order ID" to orderId,
                "Surface" to surface.label,
                "Unsigned Count" to unsignedCount,
                "Total Count" to rowsNow.size,
                "Duration" to durationMs,
            ),
            "POS - Agreements Load Completed",
        )
    }

    // Reads the displayed rows, so the result reflects the last publish; it is empty if the
    // agreement has no row or the row has no level ids.
    private fun membershipLevelIdsForAgreement(agreementId: Long): List<Long> =
        _rows.value.orEmpty().firstOrNull { it.agreementId == agreementId }?.membershipLevelIds.orEmpty()

    // True when at least one membership block in the order maps, by catalog membership id, to a
    // catalog entry that carries an agreement. Blocks whose id is missing from the catalog count
    // as no agreement.
    private fun hasMembershipItemsRequiringAgreement(
        order: Order,
        catalog: ArrayList<Membership>,
    ): Boolean =
        extractMembershipBlockItems(order.items).any { block ->
            val catalogMembershipId = block.catalogMembershipId()
            catalog.firstOrNull { it.iD == catalogMembershipId }?.agreement != null
        }

    // Diagnostic only: one summary line, then one line per membership block with the catalog match
    // and its fee line-item ids. It changes no state.
    private fun logOrderMembershipAgreementContext(
        order: Order,
        catalog: ArrayList<Membership>,
    ) {
        val blocks = extractMembershipBlockItems(order.items)
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "orderContext orderId=${order.id} orderStatus=${order.status?.id} customerId=${order.customerID} " +
                "membershipBlocks=${blocks.size} catalogMemberships=${catalog.size}",
        )
        blocks.forEachIndexed { index, block ->
            val catalogMembershipId = block.catalogMembershipId()
            val membership = catalog.firstOrNull { it.iD == catalogMembershipId }
            val agreement = membership?.agreement
            val membershipFee = block.membershipFee
            val initiationFee = block.initiationFee
            LogInstrumentation.i(
                "PosMembershipAgreementView",
                "orderContext block[$index] catalogMembershipId=$catalogMembershipId " +
                    "catalogName=${membership?.name} agreementId=${agreement?.id ?: 0L} " +
                    "agreementName=${agreement?.name} membershipLevelId=${membership?.membershipLevel?.iD} " +
                    "feeLineItemId=${membershipFee?.id} " +
                    "feeCustomerMembershipId=${membershipFee?.customerMembershipID} " +
                    "feeBillableItemId=${membershipFee?.billableItemID} " +
                    "feeParentObjectId=${membershipFee?.billableItem?.parentObjectID} " +
                    "initLineItemId=${initiationFee?.id} " +
                    "initCustomerMembershipId=${initiationFee?.customerMembershipID}",
            )
        }
    }

    private fun logShareMembershipAgreementFailure(
        action: String,
        orderId: Long,
        agreementId: Long?,
        error: Throwable,
    ) {
        // Typed as Any so a null agreement id is logged as "null(all)", the label used for
        // share-all requests.
        val agreementLabel: Any = agreementId ?: "null(all)"
        val errorSummary = summarizeApiError(error)
        LogInstrumentation.w(
            "PosMembershipAgreementView",
            "share_membership_agreement failure action=$action orderId=$orderId " +
                "agreementId=$agreementLabel $errorSummary",
            error,
        )
    }

    private fun logShareMembershipAgreementRequest(
        action: String,
        orderId: Long,
        agreementId: Long?,
        shareByEmail: Boolean,
        shareByMessage: Boolean,
    ) {
        val agreementLabel: Any = agreementId ?: "null(all)"
        // Logs the phase 2 flag read at request time because it selects which endpoint
        // shareMembershipAgreementApi calls.
        val phase2 = isPosDigitalMembershipAgreementsPhase2Enabled()
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "share_membership_agreement request action=$action orderId=$orderId " +
                "agreementId=$agreementLabel shareByEmail=$shareByEmail " +
                "shareByMessage=$shareByMessage phase2=$phase2",
        )
    }

    private fun logShareMembershipAgreementResponse(
        action: String,
        orderId: Long,
        agreementId: Long?,
        result: ShareOrderMembershipAgreementResult,
    ) {
        val agreementLabel: Any = agreementId ?: "null(all)"
        val resultSummary = summarizeShareMembershipAgreementResult(result)
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "share_membership_agreement response action=$action orderId=$orderId " +
                "agreementId=$agreementLabel $resultSummary",
        )
        // The per-result line is skipped when the response carries no results.
        if (result.results.isNotEmpty()) {
            LogInstrumentation.i(
                "PosMembershipAgreementView",
                "share_membership_agreement results action=$action orderId=$orderId " +
                    summarizeShareMembershipAgreementResults(result),
            )
        }
    }

    // Builds a compact "id:name signed=..." list of the rows on screen for the sign-now start log.
    private fun summarizeVisibleAgreementRows(): String =
        _rows.value.orEmpty().joinToString("; ") {
            "${it.agreementId}:${it.agreementName} signed=${it.isFullySigned}"
        }

    // Entry point for the cart and receipt surface. Each early exit that hides the section also
    // empties the rows, and most of them reset analytics state, so a later valid state logs
    // afresh.
    fun onCartState(
        order: Order?,
        membershipsResource: Resource2<ArrayList<Membership>?>?,
        allowWhenOrderClosed: Boolean = false,
    ) {
        // Set before any check, so even a hidden result switches later async publishes back to the
        // cart builder.
        useBenefitRedemptionRows = false
        // With the feature off, the cached customer and the shared customer are also cleared, so
        // no signature state outlives the flag.
        if (!isPosDigitalMembershipAgreementsEnabled()) {
            cachedAgreementCustomer = null
            MembershipAgreementCartSharedState.agreementCustomer.value = null
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }
        lastOrder = order
        // Analytics state logged for another order no longer applies.
        if (order != null && sectionAnalyticsLoggedKeys.any { !it.startsWith("${order.id}:") }) {
            resetAgreementAnalyticsState()
        }
        if (order == null) {
            cachedAgreementCustomer = null
            MembershipAgreementCartSharedState.agreementCustomer.value = null
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }
        // Status id 6 always hides the section; a null status or status id never matches here.
        if (order.status?.id?.toInt() == 6) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }
        // Status id 2 hides the section unless the caller passes allowWhenOrderClosed.
        if (
            !allowWhenOrderClosed &&
            order.status?.id?.toInt() == 2
        ) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }
        // A missing or still-loading catalog returns without touching the rows, so what is on
        // screen stays until the load settles. lastOrder has already been updated.
        if (membershipsResource == null) return
        if (membershipsResource.state == NetworkState.LOADING) return
        // Any settled state other than LOADED is treated like no catalog and hides the section.
        if (membershipsResource.state != NetworkState.LOADED) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }

        val catalog = membershipsResource.data
        if (catalog == null) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }
        lastCatalog = catalog

        // This runs before the empty-items check; both exits hide the section the same way.
        if (!hasMembershipItemsRequiringAgreement(order, catalog)) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }

        if (order.items.isNullOrEmpty()) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            resetAgreementAnalyticsState()
            return
        }
        // Made visible before rows exist, so the section can show while the customer loads;
        // publishRows sets it again from the row count.
        _sectionVisible.value = true
        val customerId = order.customerID
        // A customer fetch happens only when the order has a customer and the cache is missing or
        // belongs to someone else. Otherwise rows publish at once from the cache, or without a
        // customer when the order has none.
        if (customerId != null && shouldRefreshCachedCustomer(customerId)) {
            fetchAgreementCustomer(customerId)
        } else {
            // Starts the load timer only if none is running, so repeated cart updates don't
            // restart the measured duration.
            if (agreementsLoadStopwatch == null) {
                agreementsLoadStopwatch = ElapsedStopwatch(SystemClock.elapsedRealtimeNanos())
            }
            publishRows()
        }
    }

    // Entry point for the benefit-payment surface. It follows the same flow as onCartState but
    // skips the order-status checks and leaves analytics state alone when hiding.
    fun onBenefitPaymentState(
        order: Order?,
        membershipsResource: Resource2<ArrayList<Membership>?>?,
    ) {
        useBenefitRedemptionRows = true
        if (!isPosDigitalMembershipAgreementsEnabled()) {
            cachedAgreementCustomer = null
            MembershipAgreementCartSharedState.agreementCustomer.value = null
            _sectionVisible.value = false
            _rows.value = emptyList()
            return
        }
        lastOrder = order
        if (order == null) {
            cachedAgreementCustomer = null
            MembershipAgreementCartSharedState.agreementCustomer.value = null
            _sectionVisible.value = false
            _rows.value = emptyList()
            return
        }
        // Null and LOADING both keep the current rows until the catalog settles.
        if (membershipsResource == null || membershipsResource.state == NetworkState.LOADING) return
        if (membershipsResource.state != NetworkState.LOADED) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            return
        }

        val catalog = membershipsResource.data
        if (catalog == null) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            return
        }
        lastCatalog = catalog

        // Which orders qualify here is decided by hasBenefitRedemptionAgreements rather than by
        // the cart's membership-block check.
        if (!hasBenefitRedemptionAgreements(order, catalog)) {
            _sectionVisible.value = false
            _rows.value = emptyList()
            return
        }

        _sectionVisible.value = true
        val customerId = order.customerID
        if (customerId != null && shouldRefreshCachedCustomer(customerId)) {
            fetchAgreementCustomer(customerId)
        } else {
            if (agreementsLoadStopwatch == null) {
                agreementsLoadStopwatch = ElapsedStopwatch(SystemClock.elapsedRealtimeNanos())
            }
            publishActiveRows()
        }
    }

    // With cached customer id 10, order customer 10 gives false and no fetch. Customer 11, no
    // cache, or a cached customer without an id gives true.
    private fun shouldRefreshCachedCustomer(customerIdLong: Long): Boolean {
        val cachedId = cachedAgreementCustomer?.customerID
        return cachedAgreementCustomer == null || cachedId == null || cachedId != customerIdLong
    }

    // The timer always restarts here, so the load duration measures this fetch. The shared
    // in-progress flag stays true until a current-generation result or error arrives.
    private fun fetchAgreementCustomer(customerId: Long) {
        agreementsLoadStopwatch = ElapsedStopwatch(SystemClock.elapsedRealtimeNanos())
        // Two quick fetches take generations 1 and 2. When fetch 1 returns, 1 != 2, so its
        // customer is discarded and the in-progress flag is left for fetch 2.
        val generation = ++agreementsFetchGeneration
        MembershipAgreementCartSharedState.agreementsLoadInProgress = true
        // viewModelScope resumes on the main thread after withContext, so publishing into LiveData
        // with .value below is done there.
        viewModelScope.launch {
            try {
                val customer = withContext(Dispatchers.IO) {
                    repository.getCustomer(customerId)
                }
                // A superseded fetch returns without publishing and without clearing the shared
                // in-progress flag.
                if (generation != agreementsFetchGeneration) return@launch
                cachedAgreementCustomer = customer
                publishActiveRows()
                MembershipAgreementCartSharedState.agreementsLoadInProgress = false
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine ends normally when the ViewModel is
                // cleared; only real failures fall through.
                if (e is CancellationException) throw e
                if (generation == agreementsFetchGeneration) {
                    // On failure rows still publish. The stale cache fails the id match in the
                    // publish methods, so rows build without customer signature data.
                    publishActiveRows()
                    MembershipAgreementCartSharedState.agreementsLoadInProgress = false
                }
            }
        }
    }

    // Single re-render point for async results; it follows whichever surface last called an entry
    // point.
    internal fun publishActiveRows() {
        if (useBenefitRedemptionRows) {
            publishBenefitRedemptionRows()
        } else {
            publishRows()
        }
    }

    // Needs a stored order; with no catalog yet it publishes empty rows but leaves visibility
    // unchanged.
    private fun publishRows() {
        val order = lastOrder ?: return
        val catalog = lastCatalog ?: run {
            _rows.value = emptyList()
            return
        }
        // The cache is used only when it belongs to the order's customer; otherwise rows build as
        // if no customer were known.
        val customer = cachedAgreementCustomer?.takeIf { it.customerID == order.customerID }
        val rowsNow = buildMembershipAgreementCartRows(order, catalog, customer)
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "publishRows orderCustomerId=${order.customerID} customerPayloadMatched=${customer != null} " +
                "signedAgreementsOnCustomer=${customer?.signedAgreements?.size ?: 0} " +
                "agreementRows=${rowsNow.size}",
        )
        rowsNow.forEach { row ->
            LogInstrumentation.i(
                "PosMembershipAgreementView",
                "publishRow agreementId=${row.agreementId} agreementName=${row.agreementName} " +
                    "fullySigned=${row.isFullySigned} membershipLines=${row.membershipCount} " +
                    "membershipNames=${row.membershipNames.joinToString()} " +
                    "signedFormUrlChars=${row.signedFormUrl?.length ?: 0}",
            )
            // Flags rows marked signed that carry no signed form URL.
            if (row.isFullySigned && row.signedFormUrl.isNullOrBlank()) {
                LogInstrumentation.w(
                    "PosMembershipAgreementView",
                    "Row signed in UI but signedFormUrl empty \u2014 WebView View will toast. " +
                        "agreementId=${row.agreementId} membershipLines=${row.membershipCount}",
                )
            }
        }
        // Per-block context is logged only when the catalog has entries.
        if (catalog.isNotEmpty()) {
            logOrderMembershipAgreementContext(order, catalog)
        }
        val pendingAgreementId = pendingSignAgreementId
        // Completes a sign started in openSignAgreementFormUrlFromShareApi. The signed event fires
        // only once the refreshed rows show that agreement fully signed, then the pending state
        // clears.
        if (pendingAgreementId != null && rowsNow.isNotEmpty()) {
            val signedRow = rowsNow.firstOrNull {
                it.agreementId == pendingAgreementId && it.isFullySigned
            }
            if (signedRow != null) {
                // Uses the level id captured when signing began; if none, it falls back to the
                // first level id of that agreement's row. No event is sent when both are null.
                val levelId = pendingSignMembershipLevelId
                    ?: rowsNow.firstOrNull { it.agreementId == pendingAgreementId }?.membershipLevelIds?.firstOrNull()
                if (levelId != null) {
                    OrderJourneyAnalytics.track(
                        OrderJourneyAnalytics.paramsOf(
                            "Order ID" to order.id,
                            "Membership Level ID" to levelId,
                        ),
                        "POS - Agreement Signed",
                    )
                }
                pendingSignAgreementId = null
                pendingSignMembershipLevelId = null
            }
        }
        // Runs before _rows is updated and needs a non-empty list, so the shown and load-completed
        // events describe exactly the rows about to be posted.
        maybeLogSectionAndLoadAnalytics(order, rowsNow)
        _rows.value = rowsNow
        // Visibility follows the rows, so a section shown during loading hides again if the
        // builder returns nothing.
        if (rowsNow.isEmpty()) {
            _sectionVisible.value = false
        } else {
            _sectionVisible.value = true
        }
        if (isPosDigitalMembershipAgreementsEnabled()) {
            // Posts the matched customer, or null when none matched, to the shared state for other
            // screens.
            MembershipAgreementCartSharedState.agreementCustomer.value = customer
            if (isDigitalMembershipAgreementsPhase2Enabled()) {
                LogInstrumentation.i(
                    "PosMembershipAgreementChip",
                    "publishRows posted agreementCustomer matched=${customer != null} " +
                        "signedRows=${customer?.signedAgreements?.size ?: 0} agreementRows=${rowsNow.size}",
                )
            }
        }
    }

    // Same pipeline as publishRows but with the benefit-redemption builder. Rows and visibility
    // are set before the pending-sign and analytics handling rather than after.
    private fun publishBenefitRedemptionRows() {
        val order = lastOrder ?: return
        val catalog = lastCatalog ?: run {
            _rows.value = emptyList()
            return
        }
        val customer = cachedAgreementCustomer?.takeIf { it.customerID == order.customerID }
        val rowsNow = buildBenefitRedemptionAgreementCartRows(order, catalog, customer)
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "publishBenefitRedemptionRows orderId=${order.id} agreementRows=${rowsNow.size} " +
                "names=${rowsNow.joinToString { "${it.agreementName}" }}",
        )
        _rows.value = rowsNow
        _sectionVisible.value = rowsNow.isNotEmpty()
        if (isPosDigitalMembershipAgreementsEnabled()) {
            MembershipAgreementCartSharedState.agreementCustomer.value = customer
        }
        val pendingAgreementId = pendingSignAgreementId
        if (pendingAgreementId != null && rowsNow.isNotEmpty()) {
            val signedRow = rowsNow.firstOrNull {
                it.agreementId == pendingAgreementId && it.isFullySigned
            }
            if (signedRow != null) {
                val levelId = pendingSignMembershipLevelId
                    ?: rowsNow.firstOrNull { it.agreementId == pendingAgreementId }?.membershipLevelIds?.firstOrNull()
                if (levelId != null) {
                    OrderJourneyAnalytics.track(
                        OrderJourneyAnalytics.paramsOf(
                            "Order ID" to order.id,
                            "Membership Level ID" to levelId,
                        ),
                        "POS - Agreement Signed",
                    )
                }
                pendingSignAgreementId = null
                pendingSignMembershipLevelId = null
            }
        }
        maybeLogSectionAndLoadAnalytics(order, rowsNow)
    }

    // Delegates directly; it is kept as a separately named entry point.
    fun refreshAgreementCustomerAfterExternalFlow(
        onOrderUpdated: ((Order) -> Unit)? = null,
    ) {
        refreshMembershipAgreementsPage(onOrderUpdated)
    }

    // Reloads both customer and order for the stored order, then replaces both snapshots and
    // re-renders. Without a stored order or customer id it returns silently and busy is never
    // raised.
    fun refreshMembershipAgreementsPage(
        onOrderUpdated: ((Order) -> Unit)? = null,
    ) {
        val localOrder = lastOrder ?: return
        val customerId = localOrder.customerID ?: return
        val orderId = localOrder.id
        viewModelScope.launch {
            _busy.postValue(true)
            try {
                // getCustomer runs before getOrder inside one IO block; either throwing skips both
                // updates and goes to the error toast.
                val (customer, order) = withContext(Dispatchers.IO) {
                    repository.getCustomer(customerId) to repository.getOrder(orderId)
                }
                // Snapshots and the callback are updated on the main thread, so the callback sees
                // the new order before rows republish.
                withContext(Dispatchers.Main) {
                    lastOrder = order
                    cachedAgreementCustomer = customer
                    onOrderUpdated?.invoke(order!!)
                    publishActiveRows()
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                LogInstrumentation.e(
                    "PosMembershipAgreementView",
                    "refreshMembershipAgreementsPage failed orderId=$orderId customerId=$customerId",
                    e,
                )
                withContext(Dispatchers.Main) {
                    _effect.postValue(
                        DrawerCloseEvent(
                            MembershipAgreementCartEffect.ToastError(
                                e.message ?: ""
                            )
                        )
                    )
                }
            } finally {
                // Busy is cleared on success, failure and cancellation alike.
                _busy.postValue(false)
            }
        }
    }

    // Shares one agreement using the level ids of its displayed row. On success it posts a
    // completion effect, then reloads the customer so the row's signed state can update.
    fun shareAgreement(orderId: Long, agreementId: Long, shareByEmail: Boolean, shareByMessage: Boolean) {
        viewModelScope.launch {
            _busy.postValue(true)
            try {
                logShareMembershipAgreementRequest(
                    action = "share",
                    orderId = orderId,
                    agreementId = agreementId,
                    shareByEmail = shareByEmail,
                    shareByMessage = shareByMessage,
                )
                val result = withContext(Dispatchers.IO) {
                    shareMembershipAgreementApi(
                        orderId = orderId,
                        agreementId = agreementId,
                        membershipLevelIds = membershipLevelIdsForAgreement(agreementId),
                        shareByEmail = shareByEmail,
                        shareByMessage = shareByMessage,
                        sendNotifications = true,
                    )
                }
                logShareMembershipAgreementResponse(
                    action = "share",
                    orderId = orderId,
                    agreementId = agreementId,
                    result = result,
                )
                // An unsuccessful API result is turned into an exception, so the catch block
                // handles reported failures and thrown errors the same way.
                if (!result.isSuccess) {
                    throw VolleyErrorExtended(result)
                }
                _effect.postValue(
                    DrawerCloseEvent(
                        MembershipAgreementCartEffect.AgreementShareCompleted(listOf(agreementId))
                    )
                )
                // Uses the customer of the order on screen now, which may differ from the one the
                // share was for; refreshCustomerSilently applies it only if it still matches.
                refreshCustomerSilently(lastOrder?.customerID)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logShareMembershipAgreementFailure(
                    action = "share",
                    orderId = orderId,
                    agreementId = agreementId,
                    error = e,
                )
                _effect.postValue(
                    DrawerCloseEvent(MembershipAgreementCartEffect.ToastError(e.message ?: ""))
                )
            } finally {
                _busy.postValue(false)
            }
        }
    }

    // Shares every unsigned row at once. Level ids are merged across rows: rows with [1, 2] and
    // [3] send [1, 2, 3]. With phase 2 on and no unsigned rows, the call fails because no level
    // ids remain.
    fun shareAllAgreements(orderId: Long, shareByEmail: Boolean, shareByMessage: Boolean) {
        viewModelScope.launch {
            _busy.postValue(true)
            try {
                logShareMembershipAgreementRequest(
                    action = "shareAll",
                    orderId = orderId,
                    agreementId = null,
                    shareByEmail = shareByEmail,
                    shareByMessage = shareByMessage,
                )
                // Captured before the network call, so analytics and the completion effect name
                // the rows that were actually shared.
                val unsignedRows = _rows.value.orEmpty().filter { !it.isFullySigned }
                val result = withContext(Dispatchers.IO) {
                    shareMembershipAgreementApi(
                        orderId = orderId,
                        agreementId = null,
                        membershipLevelIds = unsignedRows.flatMap { it.membershipLevelIds },
                        shareByEmail = shareByEmail,
                        shareByMessage = shareByMessage,
                        sendNotifications = true,
                    )
                }
                logShareMembershipAgreementResponse(
                    action = "shareAll",
                    orderId = orderId,
                    agreementId = null,
                    result = result,
                )
                if (!result.isSuccess) {
                    throw VolleyErrorExtended(result)
                }
                // One share event per unsigned row, keyed by the row's first level id; rows
                // without level ids send no event.
                unsignedRows.forEach { row ->
                    val levelId = row.membershipLevelIds.firstOrNull() ?: return@forEach
                    OrderJourneyAnalytics.trackShare(
                        orderId,
                        PosMembershipAgreementAnalytics.ShareScope.ALL,
                        levelId,
                    )
                }
                _effect.postValue(
                    DrawerCloseEvent(
                        MembershipAgreementCartEffect.AgreementShareCompleted(
                            unsignedRows.map { it.agreementId }
                        )
                    )
                )
                refreshCustomerSilently(lastOrder?.customerID)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logShareMembershipAgreementFailure(
                    action = "shareAll",
                    orderId = orderId,
                    agreementId = null,
                    error = e,
                )
                // Recomputed from the rows on screen at failure time, which may differ from the
                // list captured before the call.
                val unsignedRows = _rows.value.orEmpty().filter { !it.isFullySigned }
                unsignedRows.forEach { row ->
                    val levelId = row.membershipLevelIds.firstOrNull() ?: return@forEach
                    OrderJourneyAnalytics.trackShareFailure(
                        orderId,
                        PosMembershipAgreementAnalytics.ShareScope.ALL,
                        levelId,
                        e.message,
                    )
                }
                _effect.postValue(
                    DrawerCloseEvent(MembershipAgreementCartEffect.ToastError(e.message ?: ""))
                )
            } finally {
                _busy.postValue(false)
            }
        }
    }

    // Starts the sign-now flow; a failure while getting the form URL logs, records a failed sign
    // start and posts a toast.
    fun beginSignAgreement(orderId: Long, agreementId: Long, uiContext: String? = null) {
        viewModelScope.launch {
            _busy.postValue(true)
            try {
                openSignAgreementFormUrlFromShareApi(
                    orderId = orderId,
                    agreementId = agreementId,
                    uiContext = uiContext,
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logShareMembershipAgreementFailure(
                    action = "signNow",
                    orderId = orderId,
                    agreementId = agreementId,
                    error = e,
                )
                OrderJourneyAnalytics.trackFailure(
                    "POS - Agreement Sign Started",
                    e.message,
                    OrderJourneyAnalytics.paramsOf(
                        "Order ID" to orderId,
                        "Membership Level ID" to primaryMembershipLevelId(agreementId),
                    ),
                )
                _effect.postValue(
                    DrawerCloseEvent(
                        MembershipAgreementCartEffect.ToastError(e.message ?: "")
                    )
                )
            } finally {
                _busy.postValue(false)
            }
        }
    }

    // Returns the first level id of the row for this agreement, or null when there is no such row
    // or it has no level ids.
    private fun primaryMembershipLevelId(agreementId: Long): Long? =
        _rows.value.orEmpty().firstOrNull { it.agreementId == agreementId }?.membershipLevelIds?.firstOrNull()
            ?: membershipLevelIdsForAgreement(agreementId).firstOrNull()

    // Asks the share endpoint for a form URL without sending email, message or notifications. It
    // either opens that URL and records the sign as pending, or posts InvalidAgreementFormUrl and
    // clears any pending sign.
    private suspend fun openSignAgreementFormUrlFromShareApi(
        orderId: Long,
        agreementId: Long,
        uiContext: String? = null,
    ) {
        // Read before the network call, so the level id reflects the rows the user acted on.
        val membershipLevelId = primaryMembershipLevelId(agreementId)
        val orderSnapshot = lastOrder
        val catalogSnapshot = lastCatalog
        if (orderSnapshot != null && catalogSnapshot != null) {
            logOrderMembershipAgreementContext(orderSnapshot, catalogSnapshot)
        } else {
            LogInstrumentation.w(
                "PosMembershipAgreementView",
                "signNow missing order/catalog snapshot orderId=$orderId agreementId=$agreementId " +
                    "hasOrder=${orderSnapshot != null} hasCatalog=${catalogSnapshot != null}",
            )
        }
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "signNow start orderId=$orderId agreementId=$agreementId " +
                "uiContext=${uiContext.orEmpty()} visibleRows=${summarizeVisibleAgreementRows()}",
        )
        logShareMembershipAgreementRequest(
            action = "signNow",
            orderId = orderId,
            agreementId = agreementId,
            shareByEmail = false,
            shareByMessage = false,
        )
        val result = withContext(Dispatchers.IO) {
            shareMembershipAgreementApi(
                orderId = orderId,
                agreementId = agreementId,
                membershipLevelIds = membershipLevelIdsForAgreement(agreementId),
                shareByEmail = false,
                shareByMessage = false,
                sendNotifications = false,
            )
        }
        logShareMembershipAgreementResponse(
            action = "signNow",
            orderId = orderId,
            agreementId = agreementId,
            result = result,
        )
        if (!result.isSuccess) {
            throw VolleyErrorExtended(result)
        }
        // The sign-started event is sent only after a successful API result and only when a level
        // id is known.
        if (membershipLevelId != null) {
            OrderJourneyAnalytics.track(
                OrderJourneyAnalytics.paramsOf(
                    "Order ID" to orderId,
                    "Membership Level ID" to membershipLevelId,
                ),
                "POS - Agreement Sign Started",
            )
        }
        // Used only in the blocked log: the result for this agreement, else the first result's
        // URL. The URL actually opened comes from resolveSignAgreementFormUrlFromShareResult.
        val formUrl = result.results
            .firstOrNull { it.agreementId == agreementId }
            ?.formUrl
            ?: result.results.firstOrNull()?.formUrl
        val normalizedUrl = resolveSignAgreementFormUrlFromShareResult(result, agreementId)
        val trustReason = agreementFormUrlTrustReason(normalizedUrl)
        // The form opens only when the resolved URL is non-blank and agreementFormUrlTrustReason
        // returns exactly "ok"; any other reason blocks it.
        if (normalizedUrl.isNullOrBlank() || trustReason != "ok") {
            pendingSignAgreementId = null
            pendingSignMembershipLevelId = null
            val resultsSummary = result.results.joinToString {
                "agreementId=${it.agreementId} hasFormUrl=${!it.formUrl.isNullOrBlank()}"
            }
            LogInstrumentation.w(
                "PosMembershipAgreementView",
                "signNow blocked orderId=$orderId agreementId=$agreementId " +
                    "isSuccess=${result.isSuccess} results=${result.results.size} rawFormUrl=$formUrl " +
                    "normalized=$normalizedUrl trustReason=$trustReason",
            )
            LogInstrumentation.w(
                "PosMembershipAgreementView",
                "signNow API Results: [$resultsSummary]",
            )
            _effect.postValue(
                DrawerCloseEvent(
                    MembershipAgreementCartEffect.InvalidAgreementFormUrl
                )
            )
        } else {
            LogInstrumentation.i(
                "PosMembershipAgreementView",
                "signNow opening WebView orderId=$orderId agreementId=$agreementId " +
                    "host=${uriHostOrNull(normalizedUrl)}",
            )
            // Remembered so that a later publish, after the customer is reloaded, can detect this
            // agreement as signed and log it once.
            pendingSignAgreementId = agreementId
            pendingSignMembershipLevelId = membershipLevelId
            _effect.postValue(
                DrawerCloseEvent(
                    MembershipAgreementCartEffect.OpenAgreementUrl(
                        normalizedUrl,
                        true,
                        membershipLevelId,
                        false,
                        orderId,
                    )
                )
            )
        }
    }

    // Best-effort customer reload after a share. The result is applied only if the order on screen
    // still has this customer, and failures are only logged.
    private suspend fun refreshCustomerSilently(customerId: Long?) {
        if (customerId == null) return
        try {
            val customer = withContext(Dispatchers.IO) {
                repository.getCustomer(customerId)
            }
            withContext(Dispatchers.Main) {
                // Checked on the main thread after the fetch, because the order may have changed
                // while the request ran.
                if (lastOrder?.customerID == customerId) {
                    cachedAgreementCustomer = customer
                    publishActiveRows()
                }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            LogInstrumentation.w(
                "PosMembershipAgreementView",
                "Silent customer refresh failed customerId=$customerId",
                e,
            )
        }
    }

    // Chooses the endpoint. With phase 2 on it uses the customer API keyed by the stored order's
    // customer and the level ids, and the email and message flags are not sent. Otherwise it uses
    // the order API, where a null agreement id covers all agreements.
    private suspend fun shareMembershipAgreementApi(
        orderId: Long,
        agreementId: Long?,
        membershipLevelIds: List<Long>,
        shareByEmail: Boolean,
        shareByMessage: Boolean,
        sendNotifications: Boolean,
    ): ShareOrderMembershipAgreementResult {
        if (isPosDigitalMembershipAgreementsPhase2Enabled()) {
            // Both preconditions throw IllegalStateException, which callers catch and show as a
            // toast with its message.
            val customerId = lastOrder?.customerID
                ?: throw IllegalStateException("Customer is required to share membership agreement")
            if (membershipLevelIds.isEmpty()) {
                throw IllegalStateException("Membership level is required to share membership agreement")
            }
            LogInstrumentation.i(
                "PosMembershipAgreementView",
                "share_membership_agreement using customer API customerId=$customerId " +
                    "levelIds=$membershipLevelIds sendNotifications=$sendNotifications",
            )
            return repository.shareCustomerMembershipAgreement(
                customerId,
                membershipLevelIds,
                sendNotifications,
            )
        }
        // sendNotifications and membershipLevelIds play no part on this path; only the order id,
        // agreement id and share flags go to the order API.
        LogInstrumentation.i(
            "PosMembershipAgreementView",
            "share_membership_agreement using order API orderId=$orderId agreementId=$agreementId",
        )
        return repository.shareOrderMembershipAgreement(
            orderId,
            agreementId,
            shareByEmail,
            shareByMessage,
        )
    }
}
