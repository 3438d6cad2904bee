/*
 * Wires one handler per TransactionState into the generic StateMachine, starts the machine in
 * EMPTY, and keeps a single ApplicationData that collects payment, connection, update and card
 * status summaries. Construction must register the handlers before the first transition, so the
 * init block runs registerHandlers and then setInitialState. Callers feed new summaries through
 * update, which merges them into the shared data. Each transition is logged and then passed to the
 * optional onStateChanging callback.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.statemachine.StateHandlerDelegate
import com.stripe.core.statemachine.StateMachine
import com.stripe.core.transaction.Summary
import com.stripe.readerconnection.ConnectionSummary
import com.stripe.readerupdate.UpdateSummary

class TransactionStateMachine(
    private val emptyHandler: EmptyHandler,
    private val checkForUpdateHandler: CheckForUpdateHandler,
    private val collectHandler: CollectHandler,
    private val collectPaymentPresentHandler: CollectPaymentPresentHandler,
    private val connectHandler: ConnectHandler,
    private val disconnectHandler: DisconnectHandler,
    private val discoveryHandler: DiscoveryHandler,
    private val installUpdatesHandler: InstallUpdatesHandler,
    private val paymentProcessingHandler: PaymentProcessingHandler,
    private val paymentCompleteHandler: PaymentCompleteHandler,
    private val sessionHandler: SessionHandler,
    private val applicationSelectionHandler: ApplicationSelectionHandler,
    private val accountSelectionHandler: AccountSelectionHandler,
    private val languageSelection: LanguageSelectionHandler,
    private val readerInfoHandler: ReaderInfoHandler,
    private val removeHandler: RemoveHandler,
    private val chargeAttemptSummaryHandler: ChargeAttemptSummaryHandler,
    private val cancelledHandler: CancelledHandler,
    private val tippingSelectionHandler: TippingSelectionHandler
) : StateMachine<TransactionState, ApplicationData, TransactionStateHandler>() {
    /**
     * Receives only the next state, not the current state or the reason; it is called from the
     * overridden onStateChanging hook below.
     */
    var onStateChanging: ((TransactionState) -> Unit)? = null

    /**
     * When getData() returns null, this falls back to a fresh ApplicationData, so update can copy
     * fields onto it before any data has been stored.
     */
    private val dataOrDefault: ApplicationData
        get() = getData() ?: ApplicationData()

    /**
     * Registration runs first so that EMPTY already has its handler when setInitialState makes the
     * first transition.
     */
    init {
        registerHandlers()
        setInitialState()
    }

    private fun registerHandlers() {
        // Because the when has no else branch over the enum values, a new TransactionState
        // constant will not compile until it is mapped to a handler here.
        for (state in TransactionState.values()) {
            registerHandler(
                state,
                when (state) {
                    TransactionState.EMPTY -> emptyHandler
                    TransactionState.CHECK_FOR_UPDATE -> checkForUpdateHandler
                    TransactionState.COLLECT -> collectHandler
                    TransactionState.COLLECT_PAYMENT_PRESENT -> collectPaymentPresentHandler
                    TransactionState.CONNECT -> connectHandler
                    TransactionState.DISCOVER -> discoveryHandler
                    TransactionState.DISCONNECT -> disconnectHandler
                    TransactionState.INSTALL_UPDATES -> installUpdatesHandler
                    TransactionState.PAYMENT_PROCESSING -> paymentProcessingHandler
                    TransactionState.PAYMENT_COMPLETE -> paymentCompleteHandler
                    TransactionState.START_SESSION -> sessionHandler
                    TransactionState.APPLICATION_SELECTION -> applicationSelectionHandler
                    TransactionState.ACCOUNT_SELECTION -> accountSelectionHandler
                    TransactionState.LANGUAGE_SELECTION -> languageSelection
                    TransactionState.READER_INFO -> readerInfoHandler
                    TransactionState.REMOVE -> removeHandler
                    TransactionState.CHARGE_ATTEMPT_SUMMARY -> chargeAttemptSummaryHandler
                    TransactionState.CANCELLED -> cancelledHandler
                    TransactionState.TIPPING_SELECTION -> tippingSelectionHandler
                }
            )
        }
    }

    private fun setInitialState() {
        this.transitionTo(TransactionState.EMPTY)
    }

    /**
     * Synchronized so that concurrent calls cannot interleave the read, copy and write steps and
     * drop each other's fields. A null argument leaves that field as it was: update(cardStatus =
     * x) keeps the stored summary and replaces only cardStatus, so a field cannot be cleared
     * through this method.
     */
    @Synchronized
    fun update(
        paymentSummary: Summary? = null,
        connectionSummary: ConnectionSummary? = null,
        updateSummary: UpdateSummary? = null,
        cardStatus: CardStatus? = null
    ) {
        var data = dataOrDefault
        paymentSummary?.let { data = data.copy(summary = it) }
        connectionSummary?.let { data = data.copy(connectionSummary = it) }
        updateSummary?.let { data = data.copy(updateSummary = it) }
        cardStatus?.let { data = data.copy(cardStatus = it) }
        // All non-null arguments are folded into one copy and stored with a single updateData
        // call.
        updateData(data)
    }

    /**
     * A null curState or reason appears as "null" in the log line.
     */
    override fun onStateChanging(nextState: TransactionState, curState: TransactionState?, data: ApplicationData?, reason: String?) {
        LOGGER.i("onStateChanged: ${curState?.name} -> ${nextState.name}: $reason")
        onStateChanging?.invoke(nextState)
    }
}
