/*
 * Drives one card-present charge through a chain of asynchronous steps. initReaderPayment
 * registers the payment. Its LOADED result is stored on the graph-scoped NGPViewModel, and the
 * client token from it retrieves the payment intent. The retrieved intent is posted as an Event,
 * whose observer starts collection on the reader with a CollectPaymentCallback holding this
 * fragment. Every reader callback moves to the UI thread before touching LiveData or navigation.
 * Each failure, from any step, ends on the error screen through showError.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.TerminalViewModel
import com.elterix.bookerandroid.R
import com.galrelor.cardpresent.agents.TerminalCollector
import com.galrelor.cardpresent.agents.TerminalPaymentIntentRetriever
import com.galrelor.cardpresent.agents.TerminalProcessor
import com.galrelor.cardpresent.interfaces.PaymentIntent
import common.Event

/**
 * Card-present collection: registers the payment on the order (external credit-card payment), asks
 * the reader for the card, processes the charge and hands the processed intent to the processing
 * screen, which sends the charge on to the order.
 */
class ReaderPaymentFragment : Fragment() {

    /**
     * Fragment-scoped, so the error and the collect cancelable live only as long as this screen.
     */
    val readerPaymentViewModel: NgpReaderPaymentViewModel by viewModels()
    /**
     * Activity-scoped: the same TerminalViewModel instance other screens obtain from this
     * activity.
     */
    val terminalViewModel: TerminalViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TerminalViewModel::class.java)
    }
    val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Values written here stay in the ngp_payment_navigation graph for the processing screen that
     * follows.
     */
    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_reader_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val amountText = view.findViewById<TextView>(R.id.reader_payment_amount)
        val totalText = view.findViewById<TextView>(R.id.reader_payment_total)
        val messageText = view.findViewById<TextView>(R.id.reader_payment_message)
        val progress = view.findViewById<ProgressBar>(R.id.reader_payment_progress)

        ngpViewModel.paymentAmount.observe(viewLifecycleOwner) { amountText.text = it.toString() }
        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) { totalText.text = it.toString() }
        readerPaymentViewModel.error.observe(viewLifecycleOwner) { messageText.text = it }

        readerPaymentViewModel.externalCreditCardPayment.observe(viewLifecycleOwner) { result ->
            progress.visibility = if (result.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result.state) {
                NetworkState.LOADED -> {
                    // A LOADED state carrying anything but ExternalCreditCardResult makes this
                    // cast throw ClassCastException.
                    val external = result.data as ExternalCreditCardResult
                    ngpViewModel.externalCreditCardResult = external
                    ngpViewModel.paymentIntentId.value = external.paymentIntentId
                    // The client token, not paymentIntentId, is what retrieves the intent on the
                    // reader side.
                    retrievePaymentIntent(external.paymentIntentClientToken)
                }
                NetworkState.FAILED -> showError(result.message)
                else -> {}
            }
        }
        // Each new event (also a retry after a timed-out or busy reader) starts a collection.
        readerPaymentViewModel.paymentIntent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { collectPayment(it as PaymentIntent) }
        }

        // The !! throws NullPointerException if paymentAmount was not set before this screen
        // opens; a missing tip passes null. This runs on each view creation, so returning here
        // through the back stack registers the payment again.
        readerPaymentViewModel.initReaderPayment(
            ngpViewModel.paymentAmount.value!!.amount,
            ngpViewModel.paymentTip.value?.amount
        )
    }

    private fun retrievePaymentIntent(clientSecret: String) {
        // runOnUiThread keeps LiveData setValue and navigation on the main thread. Once the
        // fragment is detached, activity is null and the result is dropped.
        TerminalPaymentIntentRetriever().retrievePaymentIntent(clientSecret) { intent, error ->
            activity?.runOnUiThread {
                if (intent != null) {
                    // Wrapping the intent in Event lets the observer take it once, so a later view
                    // of this fragment does not collect again for the same intent.
                    readerPaymentViewModel.paymentIntent.value = Event(intent)
                } else {
                    // With no error object, the error screen gets a null message.
                    showError(error?.message)
                }
            }
        }
    }

    private fun collectPayment(paymentIntent: PaymentIntent) {
        view?.findViewById<TextView>(R.id.reader_payment_message)?.setText(R.string.ngp_insert_or_tap_card)
        // The handle is kept on the view model so the collection can be cancelled. Each new
        // collection overwrites the previous one.
        readerPaymentViewModel.collectCancelable =
            TerminalCollector().collect(paymentIntent, null, CollectPaymentCallback(this))
    }

    /** The collected card is processed on the reader; the processed charge goes to the processing screen. */
    fun processPayment(paymentIntent: PaymentIntent?) {
        // A null intent goes straight to the error screen, with whatever error the view model
        // holds, possibly null.
        if (paymentIntent == null) {
            showError(readerPaymentViewModel.error.value)
            return
        }
        TerminalProcessor().process(paymentIntent) { processed, error ->
            activity?.runOnUiThread {
                // A processed charge that arrives after the fragment left goes to showError, which
                // returns without navigating because isAdded is false.
                if (processed != null && isAdded) {
                    // Stored before navigating, so the charge is in place when the processing
                    // screen starts.
                    ngpViewModel.paymentIntent = processed
                    findNavController().navigate(
                        ReaderPaymentFragmentDirections.actionReaderPaymentFragmentToProcessPaymentFragment()
                    )
                } else {
                    showError(error?.message)
                }
            }
        }
    }

    private fun showError(message: String?) {
        // Detached fragments do not navigate; findNavController would throw IllegalStateException
        // without a host.
        if (!isAdded) return
        findNavController().navigate(
            ReaderPaymentFragmentDirections.actionReaderPaymentFragmentToProcessErrorFragment(message)
        )
    }
}
