/*
 * Shows the error text passed in the navigation arguments, falling back to a generic string when
 * none was given. Retry navigates forward to the reader screen through its action rather than
 * popping back.
 */
package com.elterix.android.orders.nextGenPayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.bookerandroid.R

/**
 * A card-reader or payment error: shows the message; Try again goes back to the reader, Cancel back
 * to the payment methods.
 */
class ProcessErrorFragment : Fragment() {

    private val args: ProcessErrorFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ngp_process_error_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.process_error_message).text =
            args.errorMessage ?: getString(R.string.something_went_wrong)
        view.findViewById<View>(R.id.process_error_retry).setOnClickListener {
            findNavController().navigate(ProcessErrorFragmentDirections.actionProcessErrorFragmentToReaderPaymentFragment())
        }
        view.findViewById<View>(R.id.process_error_cancel).setOnClickListener {
            // Inclusive, so ngp_payment_navigation itself is removed along with every screen above
            // it in the back stack.
            findNavController().popBackStack(R.id.ngp_payment_navigation, true)
        }
    }
}
