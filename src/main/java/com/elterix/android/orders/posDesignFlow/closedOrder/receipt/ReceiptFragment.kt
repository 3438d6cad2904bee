/*
 * Lets the user send a closed order's receipt by e-mail. The e-mail text is mirrored both ways
 * between the field and viewModel.email. Each side writes only when the value differs, so neither
 * keeps rewriting the other. The order and send progress are observed through
 * ReceiptFragmentObserver instances built with the fragment and an index. The static helpers in
 * the companion take the fragment as an argument and write only through its nullable view fields,
 * so they do nothing once the view is gone. Send is enabled only while isValidEmail is true.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.receipt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * E-mails the receipt of a closed order, to the customer's address or one typed in.
 */
class ReceiptFragment : Fragment() {

    /**
     * Scoped to this fragment, so the typed address and send state survive configuration changes
     * but not leaving the screen.
     */
    private val viewModel: ReceiptViewModel by viewModels()

    /**
     * View references are set in onViewCreated and cleared in onDestroyView; outside that window
     * they are null.
     */
    private var emailField: EditText? = null
    private var sendButton: Button? = null
    private var progress: ProgressBar? = null
    private var orderText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_receipt_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailField = view.findViewById(R.id.receipt_email)
        sendButton = view.findViewById(R.id.receipt_send)
        progress = view.findViewById(R.id.receipt_progress)
        orderText = view.findViewById(R.id.receipt_order)
        // Back and Send share onViewClicked, which sends for the send button's id and navigates up
        // for any other id.
        view.findViewById<View>(R.id.receipt_back).setOnClickListener { onViewClicked(this, it) }
        sendButton?.setOnClickListener { onViewClicked(this, it) }
        emailField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Writing the model only when the text differs pairs with the same check in the
                // email observer below, so a value set from one side doesn't bounce back from the
                // other.
                if (viewModel.email.value != s?.toString()) viewModel.email.value = s?.toString()
            }
        })
        viewModel.order.observe(viewLifecycleOwner, ReceiptFragmentObserver(this, 0))
        // Null counts as invalid, so the button stays disabled until the model reports a valid
        // address.
        viewModel.isValidEmail.observe(viewLifecycleOwner) { sendButton?.isEnabled = it == true }
        viewModel.emailProgress.observe(viewLifecycleOwner, ReceiptFragmentObserver(this, 2))
        viewModel.email.observe(viewLifecycleOwner) { email ->
            if (emailField?.text?.toString() != email) emailField?.setText(email)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment doesn't keep the destroyed view hierarchy alive while it sits on
        // the back stack.
        emailField = null
        sendButton = null
        progress = null
        orderText = null
    }

    companion object {
        @JvmStatic
        fun onViewClicked(fragment: ReceiptFragment, view: View) {
            when (view.id) {
                R.id.receipt_send -> fragment.viewModel.sendEmail()
                else -> fragment.findNavController().navigateUp()
            }
        }

        @JvmStatic
        fun updateOrder(fragment: ReceiptFragment, order: Order?) {
            // A null order clears the label.
            fragment.orderText?.text = order?.let { fragment.getString(R.string.order_number_format, it.orderNumber) }
        }

        @JvmStatic
        fun updateLoading(fragment: ReceiptFragment, loading: Boolean?) {
            fragment.progress?.visibility = if (loading == true) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun handleResult(fragment: ReceiptFragment, result: NetworkResult<*>?) {
            // The spinner is visible only while LOADING; every other state, a null result
            // included, hides it.
            updateLoading(fragment, result?.state == NetworkState.LOADING)
            when (result?.state) {
                NetworkState.LOADED -> {
                    // On success the user gets a toast and goes back; on failure the server's
                    // message, or a generic one when it is null, is shown and the screen stays.
                    Utils.showSuccessToastMessage(fragment.requireActivity(), fragment.getString(R.string.receipt_sent))
                    fragment.findNavController().navigateUp()
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }
    }
}
