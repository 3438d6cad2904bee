/*
 * Shows the signature image of one card payment of the current order and lets the user go back,
 * accept or reject it. The nested ViewModel starts loading the signature as soon as it is created.
 * On reject, it writes the order returned by a successful rejection into OrderLiveData and wraps
 * it in an Event. The fragment observes the two NetworkResult streams to drive the progress bar,
 * the image and error toasts, and observes the event stream to navigate up. Accept and back share
 * one path.
 */
package com.elterix.android.orders

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import common.Event
import kotlinx.coroutines.launch
import livedata.OrderLiveData
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The signature of a card payment of the order (POS version 1): shows its image; rejecting it
 * voids the order.
 */
class CreditCardSignatureReviewFragment : Fragment() {

    /** Loads the signature of the payment; rejecting it voids the order. */
    class CreditCardSignatureReviewViewModel(val paymentItem: PaymentItem) : ViewModel(), KoinComponent {
        val bookerRepository: BookerRepository = get()
        /**
         * Creating the ViewModel requires OrderLiveData to already hold an order; the !! throws
         * otherwise.
         */
        val order: Order = OrderLiveData.value!!
        val signature = MutableLiveData<NetworkResult<Bitmap>>()
        val rejected = MutableLiveData<NetworkResult<Order>>()
        val rejectedEvent = MutableLiveData<Event<Order>>()

        init {
            // LOADING is set before the launch, so the progress bar appears at once.
            signature.value = NetworkResult(NetworkState.LOADING, null, null, null)
            viewModelScope.launch { loadCreditCardSignature(signature, this@CreditCardSignatureReviewViewModel) }
        }

        fun reject() {
            rejected.value = NetworkResult(NetworkState.LOADING, null, null, null)
            viewModelScope.launch {
                loadRejectSignature(rejected, this@CreditCardSignatureReviewViewModel)
                // Only a LOADED result with non-null data replaces the shared order and fires the
                // event. A FAILED result stays in rejected for the error toast.
                rejected.value?.takeIf { it.state == NetworkState.LOADED }?.data?.let {
                    OrderLiveData.value = it
                    rejectedEvent.value = Event(it)
                }
            }
        }
    }

    val args: CreditCardSignatureReviewFragmentArgs by navArgs()

    /**
     * Lazy, so the provider and its factory first run on access in onViewCreated, when the
     * fragment is attached.
     */
    private val viewModel: CreditCardSignatureReviewViewModel by lazy {
        ViewModelProvider(this, CreditCardSignatureReviewViewModelFactory(this))[CreditCardSignatureReviewViewModel::class.java]
    }

    /**
     * Nullable and cleared in onDestroyView. Results arriving later reach them through safe calls
     * and are skipped.
     */
    private var image: ImageView? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_signature_review_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        image = view.findViewById(R.id.signature_image)
        progress = view.findViewById(R.id.signature_progress)
        view.findViewById<View>(R.id.signature_back).setOnClickListener { onViewClicked(this, it) }
        view.findViewById<View>(R.id.signature_accept).setOnClickListener { onViewClicked(this, it) }
        view.findViewById<View>(R.id.signature_reject).setOnClickListener { onViewClicked(this, it) }
        // The observer kind takes 0 for both NetworkResult streams and 1 for the event stream.
        // Binding them to viewLifecycleOwner stops delivery with the view.
        viewModel.signature.observe(viewLifecycleOwner, CreditCardSignatureReviewObserver(this, 0))
        viewModel.rejected.observe(viewLifecycleOwner, CreditCardSignatureReviewObserver(this, 0))
        viewModel.rejectedEvent.observe(viewLifecycleOwner, CreditCardSignatureReviewObserver(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        image = null
        progress = null
    }

    companion object {
        @JvmStatic
        fun onViewClicked(fragment: CreditCardSignatureReviewFragment, view: View) {
            // Accept has no branch of its own, so it falls to else and navigates up exactly like
            // back.
            when (view.id) {
                R.id.signature_reject -> fragment.viewModel.reject()
                else -> fragment.findNavController().navigateUp()
            }
        }

        @JvmStatic
        fun handleNetworkResult(fragment: CreditCardSignatureReviewFragment, result: NetworkResult<*>?) {
            // A null result also hides the progress bar.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                // On the rejected stream the data is an Order, so the safe cast gives null and the
                // image is left unchanged.
                NetworkState.LOADED -> (result.data as? Bitmap)?.let { fragment.image?.setImageBitmap(it) }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        /** The signature was rejected and the order voided: back to the closed order. */
        @JvmStatic
        fun handleEvent(fragment: CreditCardSignatureReviewFragment, event: Event<*>?) {
            // Navigates only when getContentIfNotHandled returns non-null.
            if (event?.getContentIfNotHandled() != null) {
                fragment.findNavController().navigateUp()
            }
        }
    }
}
